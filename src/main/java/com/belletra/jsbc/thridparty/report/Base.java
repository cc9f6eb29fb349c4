/*
 * Statistics hooks for activity resume and pause, plus a switch for debug output.
 */
package com.belletra.jsbc.thridparty.report;

import android.app.Activity;

/**
 * 用户基本行为的统计接口.
 */
public abstract class Base {

	public abstract void onResume(Activity activity);

	public abstract void onPause(Activity activity);

	public abstract void enableDebug(boolean enable);
}
