/*
 * Assertions throw a RuntimeException. The timing log is a stopwatch keyed by tag: startProfiling
 * stores the current nanoTime and endProfiling logs the time since then.
 */
package com.belletra.f3d.debug;

import java.util.HashMap;
import java.util.Map;

/**
 * Assertions that throw, and simple timing logs.
 */
public class Debug {
	private static final Map<String, Long> sProfiles = new HashMap<String, Long>();

	public static void assertNotNull(Object o) {
		if (o == null) {
			throw new RuntimeException("assert failed: null");
		}
	}

	public static void assertTrue(boolean b) {
		if (!b) {
			throw new RuntimeException("assert failed: false");
		}
	}

	public static synchronized void startProfiling(String tag) {
		sProfiles.put(tag, System.nanoTime());
	}

	public static synchronized void endProfiling(String tag) {
		// Removing the tag means each start is logged at most once, and an end without a start
		// logs nothing; 2,500,000 ns logs as 2 ms.
		Long start = sProfiles.remove(tag);
		if (start != null) {
			WLog.d(tag + ": " + (System.nanoTime() - start) / 1000000 + " ms");
		}
	}
}
