package com.belletra.f3d.debug;

import android.content.Context;

/**
 * Default uncaught-exception handler: tells its call-back first, then hands the exception on to
 * the handler that was installed before it.
 */
public class ExceptionHandler implements Thread.UncaughtExceptionHandler {

	public interface CallBack {
		void onExceptionHappen(Context context, Throwable ex);
	}

	private final Context mContext;
	private final Thread.UncaughtExceptionHandler mPrevious;
	private CallBack mCallBack;

	public ExceptionHandler(Context context) {
		mContext = context;
		// Captured now, so build this before installing it as the default.
		mPrevious = Thread.getDefaultUncaughtExceptionHandler();
	}

	public void setCallBack(CallBack callBack) {
		mCallBack = callBack;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		WLog.d2("uncaught exception in " + thread.getName() + ": " + ex);
		if (mCallBack != null) {
			// A failing call-back is logged so the previous handler still gets the exception.
			try {
				mCallBack.onExceptionHappen(mContext, ex);
			} catch (RuntimeException e) {
				WLog.d2("crash report failed: " + e);
			}
		}
		if (mPrevious != null) {
			mPrevious.uncaughtException(thread, ex);
		}
	}
}
