package com.belletra.f3d.animation;

/**
 * One track of a model on which an animation plays; its listener hears when the animation ends.
 */
public class AnimeChannel {
	private AnimationFinishListener mListener;

	/**
	 * Only one listener is kept; a later call replaces the earlier one.
	 */
	public void setAnimationFinishListener(AnimationFinishListener listener) {
		mListener = listener;
	}
}
