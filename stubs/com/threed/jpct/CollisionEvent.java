package com.threed.jpct;

/** Stand-in for the 3D engine's collision report (the engine can't be had here). */
public class CollisionEvent {
	private final Object3D mTarget;
	private final int[] mPolygonIds;
	private final SimpleVector mContact;

	CollisionEvent(Object3D target, int[] polygonIds, SimpleVector contact) {
		mTarget = target;
		mPolygonIds = polygonIds;
		mContact = contact;
	}

	public Object3D[] getTargets() {
		return new Object3D[] { mTarget };
	}

	public int[] getPolygonIDs() {
		return mPolygonIds;
	}

	public SimpleVector getFirstContact() {
		return new SimpleVector(mContact);
	}
}
