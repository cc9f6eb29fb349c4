/*
 * Plain float math: the calc methods return new vectors, while set, add, sub and scalarMul change
 * this one in place, and equals compares the three components exactly.
 */
package com.threed.jpct;

/**
 * Stand-in for the 3D engine's vector (the engine can't be had here): plain float math, equal by
 * value.
 */
public class SimpleVector {
	public float x;
	public float y;
	public float z;

	public SimpleVector() {
	}

	public SimpleVector(float x, float y, float z) {
		set(x, y, z);
	}

	public SimpleVector(double x, double y, double z) {
		set((float) x, (float) y, (float) z);
	}

	public SimpleVector(SimpleVector v) {
		set(v);
	}

	public static SimpleVector create() {
		return new SimpleVector();
	}

	public static SimpleVector create(SimpleVector v) {
		return new SimpleVector(v);
	}

	public void set(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public void set(SimpleVector v) {
		set(v.x, v.y, v.z);
	}

	public float length() {
		return (float) Math.sqrt(x * x + y * y + z * z);
	}

	public float distance(SimpleVector v) {
		return calcSub(v).length();
	}

	public void scalarMul(float f) {
		set(x * f, y * f, z * f);
	}

	public void add(SimpleVector v) {
		set(x + v.x, y + v.y, z + v.z);
	}

	public void sub(SimpleVector v) {
		set(x - v.x, y - v.y, z - v.z);
	}

	public SimpleVector calcAdd(SimpleVector v) {
		return new SimpleVector(x + v.x, y + v.y, z + v.z);
	}

	public SimpleVector calcSub(SimpleVector v) {
		return new SimpleVector(x - v.x, y - v.y, z - v.z);
	}

	public float calcDot(SimpleVector v) {
		return x * v.x + y * v.y + z * v.z;
	}

	public SimpleVector calcCross(SimpleVector v) {
		return new SimpleVector(y * v.z - z * v.y, z * v.x - x * v.z, x * v.y - y * v.x);
	}

	/** Angle between the two vectors in radians. */
	public float calcAngleFast(SimpleVector v) {
		float l = length() * v.length();
		if (l == 0) {
			return 0;
		}
		return (float) Math.acos(Math.max(-1, Math.min(1, calcDot(v) / l)));
	}

	public SimpleVector normalize() {
		return normalize(new SimpleVector());
	}

	/** Writes this vector's direction into result (zero stays zero) and returns result. */
	public SimpleVector normalize(SimpleVector result) {
		float l = length();
		if (l == 0) {
			result.set(0, 0, 0);
		} else {
			result.set(x / l, y / l, z / l);
		}
		return result;
	}

	/** Makes m a rotation that turns the z axis into this direction. */
	public Matrix getRotationMatrix(Matrix m) {
		SimpleVector up = Math.abs(normalize().y) > 0.99f ? new SimpleVector(1, 0, 0) : new SimpleVector(0, 1, 0);
		m.setOrientation(this, up);
		return m;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof SimpleVector)) {
			return false;
		}
		SimpleVector v = (SimpleVector) o;
		return x == v.x && y == v.y && z == v.z;
	}

	@Override
	public int hashCode() {
		return Float.floatToIntBits(x) * 31 * 31 + Float.floatToIntBits(y) * 31 + Float.floatToIntBits(z);
	}

	@Override
	public String toString() {
		return "(" + x + "," + y + "," + z + ")";
	}
}
