package com.threed.jpct;

/**
 * Stand-in for the 3D engine's octree (the engine can't be had here): it only records how it is
 * to be used; collision tests go through the object's box.
 */
public class OcTree {
	private boolean mRenderingUse = true;
	private boolean mCollisionUse;

	/**
	 * Arguments are ignored; jPCT builds the tree here.
	 */
	public OcTree(Object3D object, int maxPoly, int maxDepth, int mode) {
	}

	public void setRenderingUse(boolean use) {
		mRenderingUse = use;
	}

	public void setCollisionUse(boolean use) {
		mCollisionUse = use;
	}
}
