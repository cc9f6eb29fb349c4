/*
 * Reads the screen's pixel width, height and density once, in createSingleton. Later calls keep
 * the first values, and getSingleton returns null until createSingleton has run.
 */
package com.belletra.f3d.platform;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size and density, read once from the display metrics.
 */
public class PlatformInfo {
	private static PlatformInfo sInstance;

	private final int mScreenWidth;
	private final int mScreenHeight;
	private final float mScreenDensity;

	private PlatformInfo(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		mScreenWidth = dm.widthPixels;
		mScreenHeight = dm.heightPixels;
		// Density is the factor from dp to pixels; at 1.5, 100 dp is 150 px.
		mScreenDensity = dm.density;
	}

	public static void createSingleton(Context context) {
		if (sInstance == null) {
			sInstance = new PlatformInfo(context);
		}
	}

	public static PlatformInfo getSingleton() {
		return sInstance;
	}

	public int getScreenWidth() {
		return mScreenWidth;
	}

	public int getScreenHeight() {
		return mScreenHeight;
	}

	public float getScreenDensity() {
		return mScreenDensity;
	}
}
