package com.belletra.f3d.debug;

import android.util.Log;

/**
 * Tagged log to logcat that can be switched off.
 */
public class ZLog {
	private static volatile boolean sEnabled = true;

	public static void enable() {
		sEnabled = true;
	}

	public static void disable() {
		sEnabled = false;
	}

	/**
	 * Does nothing while disabled.
	 */
	public static void d(String tag, String msg) {
		if (sEnabled) {
			Log.d(tag, msg);
		}
	}
}
