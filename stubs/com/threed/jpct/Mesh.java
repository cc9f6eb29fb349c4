package com.threed.jpct;

/**
 * Stand-in for the 3D engine's mesh (the engine can't be had here): vertices in object space and
 * triangles as vertex index triples; nothing is drawn.
 */
public class Mesh {
	final SimpleVector[] vertices;
	final int[] triangles;
	private GenericVertexController mController;

	public Mesh(SimpleVector[] vertices, int[] triangles) {
		this.vertices = vertices;
		this.triangles = triangles;
	}

	/** minX, maxX, minY, maxY, minZ, maxZ in object space. */
	public float[] getBoundingBox() {
		float[] b = { Float.MAX_VALUE, -Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE, Float.MAX_VALUE,
				-Float.MAX_VALUE };
		for (SimpleVector v : vertices) {
			b[0] = Math.min(b[0], v.x);
			b[1] = Math.max(b[1], v.x);
			b[2] = Math.min(b[2], v.y);
			b[3] = Math.max(b[3], v.y);
			b[4] = Math.min(b[4], v.z);
			b[5] = Math.max(b[5], v.z);
		}
		return b;
	}

	SimpleVector getCenter() {
		float[] b = getBoundingBox();
		return new SimpleVector((b[0] + b[1]) / 2, (b[2] + b[3]) / 2, (b[4] + b[5]) / 2);
	}

	public int getTriangleCount() {
		return triangles.length / 3;
	}

	public void setVertexController(GenericVertexController controller, boolean modify) {
		mController = controller;
		controller.mesh = this;
	}

	public void applyVertexController() {
		mController.apply();
	}

	public void removeVertexController() {
		mController.mesh = null;
		mController = null;
	}
}
