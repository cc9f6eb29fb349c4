package com.belletra.f3d.context;

/**
 * Anything that works inside a running game.
 */
public interface GameContextDepended {
	GameContext getGameContext();

	/**
	 * Hands over the running game's context.
	 */
	void setGameContext(GameContext gameContext);
}
