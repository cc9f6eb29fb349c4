package com.belletra.f3d.camera;

import com.belletra.f3d.entity.ComModel3D;
import com.threed.jpct.Camera;
import com.threed.jpct.SimpleVector;

/**
 * Keeps the camera behind and above a model, looking at a point ahead of it.
 */
public class FollowMode {
	private final Camera mCamera;
	private ComModel3D mTarget;
	private float mUpOffset;
	private float mDirOffset;
	private float mLookAtDistance;

	FollowMode(Camera camera) {
		mCamera = camera;
	}

	/**
	 * @param fov field of view in degrees
	 * @param up height above the model
	 * @param head distance along the heading, negative for behind
	 * @param lookAt distance of the looked-at point ahead of the model
	 */
	public void init(ComModel3D target, float fov, float up, float head, float lookAt) {
		mTarget = target;
		setFov(fov);
		mUpOffset = up;
		mDirOffset = head;
		mLookAtDistance = lookAt;
	}

	public void setFov(float fov) {
		// Stores the tangent of the angle, e.g. 45 degrees gives 1.0.
		mCamera.setFOV((float) Math.tan(Math.toRadians(fov)));
	}

	public void setLookAtDistance(float distance) {
		mLookAtDistance = distance;
	}

	public void setDirOffset(float offset) {
		mDirOffset = offset;
	}

	public void setUpOffset(float offset) {
		mUpOffset = offset;
	}

	/**
	 * Called each frame in FOLLOW mode; needs init first.
	 */
	void update() {
		SimpleVector pos = mTarget.position();
		SimpleVector heading = mTarget.heading();
		// the model's y axis points down, so "above" is against it
		SimpleVector up = mTarget.upSide();
		SimpleVector eye = new SimpleVector(pos);
		// The eye is the model's centre, moved along the heading, then raised above the model.
		eye.add(scaled(heading, mDirOffset));
		eye.add(scaled(up, -mUpOffset));
		mCamera.setPosition(eye);
		// The looked-at point is on the heading at lookAt distance, at the model's height.
		SimpleVector look = new SimpleVector(pos);
		look.add(scaled(heading, mLookAtDistance));
		mCamera.lookAt(look);
	}

	private static SimpleVector scaled(SimpleVector v, float f) {
		SimpleVector r = new SimpleVector(v);
		r.scalarMul(f);
		return r;
	}
}
