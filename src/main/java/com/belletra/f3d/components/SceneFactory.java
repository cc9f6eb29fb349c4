/*
 * Subclasses turn a scene id into a new Scene3D. The game sets the context here when it is built,
 * so the scenes made later can reach it.
 */
package com.belletra.f3d.components;

import com.belletra.f3d.context.GameContext;
import com.belletra.f3d.scene.Scene3D;

/**
 * Builds a game's scenes by id.
 */
public abstract class SceneFactory {
	private GameContext mGameContext;

	public abstract Scene3D buildScene(int sceneId);

	public GameContext getGameContext() {
		return mGameContext;
	}

	public void setGameContext(GameContext gameContext) {
		mGameContext = gameContext;
	}
}
