package com.belletra.f3d.util;

import android.os.Handler;

import com.belletra.f3d.camera.CameraController;

/**
 * Shared handles of the running game.
 */
public class WooUtils {
	/** Main-looper handler of the game activity; it passes every message to the activity. */
	public static Handler mainThreadHandler;

	/** Camera of the current scene. */
	public static CameraController mainCamera;
}
