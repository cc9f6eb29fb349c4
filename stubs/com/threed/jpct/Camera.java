package com.threed.jpct;

/**
 * Stand-in for the 3D engine's camera (the engine can't be had here): position, rotation (its
 * "back" matrix) and field of view.
 */
public class Camera {
	private final SimpleVector mPosition = new SimpleVector();
	private final Matrix mBack = new Matrix();
	private float mFov = 1.25f;

	public void setPosition(SimpleVector pos) {
		mPosition.set(pos);
	}

	/** Turns the camera so that it looks at the point, keeping -y as up. */
	public void lookAt(SimpleVector point) {
		SimpleVector dir = point.calcSub(mPosition);
		if (dir.length() > 0) {
			mBack.setOrientation(dir, new SimpleVector(0, 1, 0));
		}
	}

	public Matrix getBack() {
		return new Matrix(mBack);
	}

	public void setBack(Matrix back) {
		mBack.setTo(back);
	}

	public void rotateX(float a) {
		mBack.rotateX(a);
	}

	public void rotateY(float a) {
		mBack.rotateY(a);
	}

	public void rotateZ(float a) {
		mBack.rotateZ(a);
	}

	public float getFOV() {
		return mFov;
	}

	public void setFOV(float fov) {
		mFov = fov;
	}

	public void increaseFOV(float f) {
		mFov += f;
	}

	public void decreaseFOV(float f) {
		mFov -= f;
	}
}
