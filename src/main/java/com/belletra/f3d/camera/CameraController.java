package com.belletra.f3d.camera;

import com.threed.jpct.Camera;
import com.threed.jpct.SimpleVector;

/**
 * Moves a camera each frame according to its view mode.
 */
public class CameraController {

	public enum ViewModeType {
		/** The camera stays where it is put. */
		FIXED,
		/** The camera follows a model. */
		FOLLOW
	}

	public final FollowMode followMode;

	private final Camera mCamera;
	private ViewModeType mViewMode = ViewModeType.FIXED;
	private boolean mEnable = true;

	/**
	 * In FIXED mode this position and look-at point hold until changed directly.
	 */
	public CameraController(Camera camera, SimpleVector position, SimpleVector lookAt) {
		mCamera = camera;
		camera.setPosition(position);
		camera.lookAt(lookAt);
		followMode = new FollowMode(camera);
	}

	public void setViewMode(ViewModeType mode) {
		mViewMode = mode;
	}

	public Camera getCamera() {
		return mCamera;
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

	public void updateCamera(long delta) {
		// followMode.init must have been called before FOLLOW is set, or update has no target.
		if (mEnable && mViewMode == ViewModeType.FOLLOW) {
			followMode.update();
		}
	}
}
