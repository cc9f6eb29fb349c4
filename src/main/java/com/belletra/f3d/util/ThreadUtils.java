package com.belletra.f3d.util;

public class ThreadUtils {

	/** Sleeps, ending early without an exception when interrupted. */
	public static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			// Sets the interrupt flag again, so callers can still see the interrupt after this
			// returns.
			Thread.currentThread().interrupt();
		}
	}
}
