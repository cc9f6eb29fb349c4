package com.belletra.f3d.resource;

import com.threed.jpct.Object3D;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Named groups of models, such as the speed-up pads of a track.
 */
public class Object3DGroupRes {
	/**
	 * Group name to its models, in the order they were added.
	 */
	private final Map<String, List<Object3D>> mGroups = new HashMap<String, List<Object3D>>();

	/**
	 * Drops the whole group, so the next add for this name starts a fresh list.
	 */
	synchronized void clear(String group) {
		mGroups.remove(group);
	}

	synchronized void add(String group, Object3D object) {
		List<Object3D> list = mGroups.get(group);
		if (list == null) {
			list = new ArrayList<Object3D>();
			mGroups.put(group, list);
		}
		list.add(object);
	}

	/** The group's models, or null for an unknown group. */
	public synchronized Object3D[] get(String group) {
		List<Object3D> list = mGroups.get(group);
		// The array is new on each call, so callers can't change the stored group through it.
		return list == null ? null : list.toArray(new Object3D[0]);
	}
}
