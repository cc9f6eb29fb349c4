package com.belletra.f3d.config;

import android.content.Context;

/**
 * Settings a game hands to the engine.
 */
public interface GameConfig {

	/** Applies the engine settings; called before the game view is made. */
	void config(Context context);

	boolean canWindowScale();

	boolean canWindowMove();

	/** The highest frame rate, or a value below 1 for no limit. */
	int getMaxFps();

	/**
	 * The id passed to SceneFactory.buildScene for the first scene.
	 */
	int getFirstSceneId();
}
