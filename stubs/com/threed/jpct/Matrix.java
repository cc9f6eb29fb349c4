package com.threed.jpct;

/**
 * Stand-in for the 3D engine's matrix (the engine can't be had here): a 3x3 rotation, m[row][col],
 * applied to column vectors. Rotations about the world axes are applied after the current one.
 */
public class Matrix {
	/**
	 * Only a 3x3 rotation here; jPCT's Matrix is 4x4 and can also carry a translation.
	 */
	final float[][] m = { { 1, 0, 0 }, { 0, 1, 0 }, { 0, 0, 1 } };

	public Matrix() {
	}

	public Matrix(Matrix other) {
		setTo(other);
	}

	public void setTo(Matrix other) {
		for (int i = 0; i < 3; i++) {
			System.arraycopy(other.m[i], 0, m[i], 0, 3);
		}
	}

	public void setIdentity() {
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				m[i][j] = i == j ? 1 : 0;
			}
		}
	}

	public void rotateX(float a) {
		float c = (float) Math.cos(a), s = (float) Math.sin(a);
		premultiply(new float[][] { { 1, 0, 0 }, { 0, c, -s }, { 0, s, c } });
	}

	/** A positive angle turns the z axis towards -x. */
	public void rotateY(float a) {
		float c = (float) Math.cos(a), s = (float) Math.sin(a);
		premultiply(new float[][] { { c, 0, -s }, { 0, 1, 0 }, { s, 0, c } });
	}

	public void rotateZ(float a) {
		float c = (float) Math.cos(a), s = (float) Math.sin(a);
		premultiply(new float[][] { { c, -s, 0 }, { s, c, 0 }, { 0, 0, 1 } });
	}

	/** Rotation about an arbitrary axis (Rodrigues). */
	public void rotateAxis(SimpleVector axis, float a) {
		SimpleVector n = axis.normalize();
		float c = (float) Math.cos(a), s = (float) Math.sin(a), t = 1 - c;
		premultiply(new float[][] {
				{ t * n.x * n.x + c, t * n.x * n.y - s * n.z, t * n.x * n.z + s * n.y },
				{ t * n.x * n.y + s * n.z, t * n.y * n.y + c, t * n.y * n.z - s * n.x },
				{ t * n.x * n.z - s * n.y, t * n.y * n.z + s * n.x, t * n.z * n.z + c } });
	}

	/** Makes the z axis point along dir and the y axis as close to up as possible. */
	public void setOrientation(SimpleVector dir, SimpleVector up) {
		SimpleVector z = dir.normalize();
		SimpleVector x = up.calcCross(z).normalize();
		SimpleVector y = z.calcCross(x);
		SimpleVector[] axes = { x, y, z };
		for (int col = 0; col < 3; col++) {
			m[0][col] = axes[col].x;
			m[1][col] = axes[col].y;
			m[2][col] = axes[col].z;
		}
	}

	public SimpleVector transform(SimpleVector v) {
		return new SimpleVector(m[0][0] * v.x + m[0][1] * v.y + m[0][2] * v.z,
				m[1][0] * v.x + m[1][1] * v.y + m[1][2] * v.z,
				m[2][0] * v.x + m[2][1] * v.y + m[2][2] * v.z);
	}

	/** Applies r after this rotation. */
	void premultiply(float[][] r) {
		float[][] res = new float[3][3];
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				res[i][j] = r[i][0] * m[0][j] + r[i][1] * m[1][j] + r[i][2] * m[2][j];
			}
		}
		for (int i = 0; i < 3; i++) {
			System.arraycopy(res[i], 0, m[i], 0, 3);
		}
	}
}
