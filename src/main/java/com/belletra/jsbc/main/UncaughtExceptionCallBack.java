/*
 * Hands every uncaught exception reported through ExceptionHandler to GameCrashReporter with its
 * context.
 */
package com.belletra.jsbc.main;

import android.content.Context;

import com.belletra.f3d.debug.ExceptionHandler;
import com.belletra.jsbc.report.GameCrashReporter;

class UncaughtExceptionCallBack implements ExceptionHandler.CallBack {

	/**
	 * 当异常发生后的回调函数
	 * 
	 * @param context
	 * @param ex
	 */
	public void onExceptionHappen(Context context, Throwable ex) {
		GameCrashReporter.reportGameCrash(context, ex);
	}

}
