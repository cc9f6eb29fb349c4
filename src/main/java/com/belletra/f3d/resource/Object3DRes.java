/*
 * Keeps loaded jPCT models in one name-keyed map. load, add, contain and get are all synchronized
 * on this instance, so they share that map safely across threads.
 */
package com.belletra.f3d.resource;

import com.threed.jpct.Loader;
import com.threed.jpct.Object3D;

import java.util.HashMap;
import java.util.Map;

/**
 * Models by name.
 */
public class Object3DRes {
	private final Map<String, Object3D> mObjects = new HashMap<String, Object3D>();

	/** Loads a model file under the name, replacing what was there. */
	public synchronized Object3D load(String name, String path) {
		// Res.open turns an unreadable file into a RuntimeException, so a bad path throws here
		// rather than storing anything.
		Object3D o = Loader.loadSerializedObject(Res.open(path));
		o.setName(name);
		mObjects.put(name, o);
		return o;
	}

	public synchronized void add(String name, Object3D object) {
		mObjects.put(name, object);
	}

	public synchronized boolean contain(String name) {
		return mObjects.containsKey(name);
	}

	public synchronized Object3D get(String name) {
		return mObjects.get(name);
	}
}
