/*
 * Samples memory on demand. updateMemState refreshes both public fields, so they hold zero until
 * it first runs.
 */
package com.belletra.jsbc.debug;

import android.app.ActivityManager;
import android.content.Context;

/**
 * Memory figures in MB: the process limit and the system's free memory.
 */
public class MemoryHelper {
	public int memProcessLimit;
	public long memSystemAvail;

	private final ActivityManager mActivityManager;

	public MemoryHelper(Context context) {
		mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
	}

	public void updateMemState() {
		memProcessLimit = mActivityManager.getMemoryClass();
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		mActivityManager.getMemoryInfo(info);
		// Bytes are converted to MB by integer division, so 1,572,864 bytes becomes 1.
		memSystemAvail = info.availMem / (1024 * 1024);
	}
}
