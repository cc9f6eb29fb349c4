package com.belletra.f3d.debug;

import android.util.Log;

/**
 * Engine log to logcat under one tag.
 */
public class WLog {
	private static final String TAG = "f3d";

	public static void d(String msg) {
		// Debug level; d2 logs under the same tag as a warning.
		Log.d(TAG, msg);
	}

	/** For events worth noticing, such as a process restart. */
	public static void d2(String msg) {
		Log.w(TAG, msg);
	}
}
