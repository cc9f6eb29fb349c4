package com.threed.jpct;

import java.io.Serializable;

/**
 * Stand-in for the 3D engine's vertex controller (the engine can't be had here): gives apply()
 * the mesh's object-space vertices.
 */
public abstract class GenericVertexController implements Serializable {
	private static final long serialVersionUID = 1L;

	transient Mesh mesh;

	public abstract void apply();

	public SimpleVector[] getSourceMesh() {
		SimpleVector[] copy = new SimpleVector[mesh.vertices.length];
		for (int i = 0; i < copy.length; i++) {
			copy[i] = new SimpleVector(mesh.vertices[i]);
		}
		return copy;
	}
}
