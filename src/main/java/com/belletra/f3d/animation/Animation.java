package com.belletra.f3d.animation;

/**
 * A named key-frame animation of a model.
 */
public class Animation {
	private final String mName;

	public Animation(String name) {
		mName = name;
	}

	public String getName() {
		return mName;
	}
}
