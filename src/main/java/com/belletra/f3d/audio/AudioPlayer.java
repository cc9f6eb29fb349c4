package com.belletra.f3d.audio;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * The one music player (a MediaPlayer). While disabled it stays silent: play and start do
 * nothing.
 */
public class AudioPlayer {
	private static AudioPlayer sInstance;

	private final Context mContext;
	private MediaPlayer mPlayer;
	private boolean mEnabled = true;

	private AudioPlayer(Context context) {
		mContext = context;
	}

	/**
	 * Keeps the application context, so the player does not hold an activity. Later calls do
	 * nothing; getSingleton returns null until the first call.
	 */
	public static void createSingleton(Context context) {
		if (sInstance == null) {
			sInstance = new AudioPlayer(context.getApplicationContext());
		}
	}

	public static AudioPlayer getSingleton() {
		return sInstance;
	}

	/** Replaces the current track with a raw resource and starts it. */
	public void play(int resId, boolean loop) {
		// Releasing first means play while disabled also silences the current track.
		release();
		if (!mEnabled) {
			return;
		}
		// MediaPlayer.create returns null when the resource cannot be opened; the player then has
		// no track.
		mPlayer = MediaPlayer.create(mContext, resId);
		if (mPlayer != null) {
			mPlayer.setLooping(loop);
			mPlayer.start();
		}
	}

	public void start() {
		if (mEnabled && mPlayer != null && !mPlayer.isPlaying()) {
			mPlayer.start();
		}
	}

	public void pause() {
		if (mPlayer != null && mPlayer.isPlaying()) {
			mPlayer.pause();
		}
	}

	/** Ends the track; a later start does nothing until play is called again. */
	public void stop() {
		release();
	}

	public boolean isPlaying() {
		return mPlayer != null && mPlayer.isPlaying();
	}

	public void enable() {
		mEnabled = true;
	}

	public void disable() {
		mEnabled = false;
		// Enabling again does not resume the track; call start for that.
		pause();
	}

	public void destory() {
		release();
	}

	private void release() {
		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
		}
	}
}
