/*
 * Application subclass whose startup only runs the platform's default onCreate.
 */
package com.belletra.jpfc73;

import android.app.Application;

public class CmgameApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
	}
}
