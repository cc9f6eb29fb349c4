package com.belletra.f3d.animation;

/**
 * Told when a channel's animation has played to its end.
 */
public interface AnimationFinishListener {
	/**
	 * The channel is passed so one listener can serve several channels.
	 */
	void onAnimationFinish(AnimeChannel channel);
}
