package com.threed.jpct;

/** Stand-in for the 3D engine's polygon access (the engine can't be had here). */
public class PolygonManager {
	private final Object3D mObject;

	PolygonManager(Object3D object) {
		mObject = object;
	}

	/** The world-space normal of a triangle, from its winding. */
	public SimpleVector getTransformedNormal(int polygonId) {
		Mesh mesh = mObject.getMesh();
		SimpleVector a = mesh.vertices[mesh.triangles[polygonId * 3]];
		SimpleVector b = mesh.vertices[mesh.triangles[polygonId * 3 + 1]];
		SimpleVector c = mesh.vertices[mesh.triangles[polygonId * 3 + 2]];
		SimpleVector n = b.calcSub(a).calcCross(c.calcSub(a));
		return mObject.getWorldRotation().transform(n).normalize();
	}
}
