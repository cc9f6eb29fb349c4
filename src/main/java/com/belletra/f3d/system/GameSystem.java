/*
 * Base of the per-frame game logic. Subclasses implement update and may override the empty reset,
 * pause, resume and destroy hooks. The enable flag starts true; this class only stores it and
 * never reads it.
 */
package com.belletra.f3d.system;

import com.belletra.f3d.context.GameContext;
import com.belletra.f3d.context.GameContextDepended;

/**
 * One part of a game's logic, updated each frame on the GL thread.
 */
public abstract class GameSystem implements GameContextDepended {
	private GameContext mGameContext;
	private boolean mEnable = true;

	public GameSystem(GameContext gameContext) {
		mGameContext = gameContext;
	}

	/**
	 * Every subclass in this code treats delta as milliseconds.
	 */
	public abstract void update(long delta);

	public void reset() {
	}

	public void onPause() {
	}

	public void onResume() {
	}

	public void onDestroy() {
	}

	public void enable() {
		mEnable = true;
	}

	public void disable() {
		mEnable = false;
	}

	public boolean isEnable() {
		return mEnable;
	}

	@Override
	public GameContext getGameContext() {
		return mGameContext;
	}

	@Override
	public void setGameContext(GameContext gameContext) {
		mGameContext = gameContext;
	}
}
