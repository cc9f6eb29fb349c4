package com.threed.jpct;

/** Stand-in for the 3D engine's collision callback (the engine can't be had here). */
public interface CollisionListener {

	void collision(CollisionEvent event);

	boolean requiresPolygonIDs();
}
