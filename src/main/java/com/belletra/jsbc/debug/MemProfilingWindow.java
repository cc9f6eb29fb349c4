package com.belletra.jsbc.debug;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Debug aid: once enabled, logs the memory figures every second under the given class's name.
 */
public class MemProfilingWindow {
	private static final long INTERVAL = 1000;

	public static void enable(Context context, final Class<?> owner) {
		final MemoryHelper helper = new MemoryHelper(context);
		final Handler handler = new Handler(Looper.getMainLooper());
		// The first report runs at once, then each run posts the next one. The loop never stops,
		// and each call to enable starts another loop.
		handler.post(new Runnable() {
			@Override
			public void run() {
				helper.updateMemState();
				Log.d(owner.getSimpleName(), "limit " + helper.memProcessLimit + "M, free "
						+ helper.memSystemAvail + "M");
				handler.postDelayed(this, INTERVAL);
			}
		});
	}
}
