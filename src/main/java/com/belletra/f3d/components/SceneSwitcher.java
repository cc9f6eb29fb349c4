package com.belletra.f3d.components;

/**
 * What the player sees while the current scene is rebuilt; both run on the GL thread.
 */
public abstract class SceneSwitcher {

	/**
	 * Called before the old scene is destroyed.
	 */
	public abstract void showSwitchingView();

	public abstract void closeSwtichView();
}
