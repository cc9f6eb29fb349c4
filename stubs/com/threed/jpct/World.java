/*
 * Keeps only objects and a camera, each object at most once; renderScene and draw do nothing here,
 * unlike jPCT, where they render the world into the frame buffer.
 */
package com.threed.jpct;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the 3D engine's world (the engine can't be had here): a list of objects and a
 * camera. Rendering does nothing.
 */
public class World {
	private final List<Object3D> mObjects = new ArrayList<Object3D>();
	private Camera mCamera = new Camera();

	public static void setDefaultThread(Thread thread) {
	}

	public synchronized void addObject(Object3D o) {
		if (!mObjects.contains(o)) {
			mObjects.add(o);
		}
		o.mWorld = this;
	}

	public synchronized void removeObject(Object3D o) {
		mObjects.remove(o);
		if (o.mWorld == this) {
			o.mWorld = null;
		}
	}

	public synchronized void removeAllObjects() {
		for (Object3D o : mObjects) {
			o.mWorld = null;
		}
		mObjects.clear();
	}

	public synchronized List<Object3D> getObjects() {
		return new ArrayList<Object3D>(mObjects);
	}

	public synchronized Object3D getObjectByName(String name) {
		for (Object3D o : mObjects) {
			if (o.getName().equals(name)) {
				return o;
			}
		}
		return null;
	}

	public Camera getCamera() {
		return mCamera;
	}

	public void setCameraTo(Camera camera) {
		mCamera = camera;
	}

	public void setAmbientLight(int r, int g, int b) {
	}

	public void renderScene(FrameBuffer buffer) {
	}

	public void draw(FrameBuffer buffer) {
	}

	public void dispose() {
		removeAllObjects();
	}
}
