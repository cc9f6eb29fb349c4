/*
 * Keeps one application-wide pool of short sound effects keyed by raw resource id. createSingleton
 * must run before getSingleton returns anything but null. addSound loads a resource into the
 * SoundPool and records its sample id. playSound looks that id up and plays it once at full left
 * and right volume, unless sounds are disabled.
 */
package com.belletra.f3d.audio;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;
import java.util.Map;

/**
 * Short sound effects from raw resources, played through one SoundPool.
 */
public class SoundPlayer {
	private static final int MAX_STREAMS = 8;
	private static SoundPlayer sInstance;

	private final Context mContext;
	@SuppressWarnings("deprecation")
	private final SoundPool mPool = new SoundPool(MAX_STREAMS, AudioManager.STREAM_MUSIC, 0);
	/**
	 * Maps each resource id to the sample id SoundPool.load returned. Adding the same resource
	 * again loads it a second time and replaces the entry.
	 */
	private final Map<Integer, Integer> mSounds = new HashMap<Integer, Integer>();
	private boolean mEnabled = true;

	private SoundPlayer(Context context) {
		mContext = context;
	}

	public static void createSingleton(Context context) {
		if (sInstance == null) {
			sInstance = new SoundPlayer(context.getApplicationContext());
		}
	}

	public static SoundPlayer getSingleton() {
		return sInstance;
	}

	public synchronized void addSound(int resId) {
		mSounds.put(resId, mPool.load(mContext, resId, 1));
	}

	public synchronized boolean hasSound(int resId) {
		return mSounds.containsKey(resId);
	}

	public synchronized void playSound(int resId) {
		Integer id = mSounds.get(resId);
		if (mEnabled && id != null) {
			mPool.play(id, 1, 1, 0, 0, 1);
		}
	}

	public void enableSound() {
		mEnabled = true;
	}

	public void disableSound() {
		mEnabled = false;
	}
}
