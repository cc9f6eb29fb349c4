/*
 * Base for activities that ties each lifecycle step to logging, reporting and the Fee singleton.
 * onCreate first checks whether the process was restarted and, if so, relaunches MainActivity and
 * exits. Otherwise it sets up reporting, hands this activity to Fee, and installs a crash handler
 * once per process.
 */
package com.belletra.jsbc.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.belletra.f3d.debug.ExceptionHandler;
import com.belletra.f3d.debug.WLog;
import com.belletra.jsbc.config.AppConfig;
import com.belletra.jsbc.report.ReportHelper;
import com.belletra.jsbc.thridparty.Fee;
import com.belletra.jsbc.thridparty.report.Report;

@SuppressLint("Registered")
public abstract class BaseActivity extends Activity {

	/**
	 * Static, so the crash handler is installed once per process rather than once per activity.
	 */
	private static boolean mHasInited = false;

	public abstract void back(View v);

	public abstract void next(View v);

	public abstract void store(View v);

	protected boolean hasAppProcessDie() {
		return !MainActivity.mProcessLive;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WLog.d("activity onCreate");
		ReportHelper.setActivityName(this);
		// When MainActivity's flag is false, this starts MainActivity, finishes itself and ends
		// the process with System.exit(0), skipping the setup below.
		if (hasAppProcessDie()) {
			WLog.d2("process was killed by system! jump to MainActivity!");
			Intent intent = new Intent(getApplicationContext(), MainActivity.class);
			startActivity(intent);
			finish();
			System.exit(0);
			WLog.d("after exit");
		} else {
			initReport();
			// createSingleton must run before getSingleton; onPause, onResume and onDestroy rely
			// on it.
			Fee.createSingleton(this);
			Fee.getSingleton().setContext(this);
			if (!mHasInited) {
				initExceptionhandler(getApplicationContext());
				mHasInited = true;
			}
		}
	}

	/**
	 * init report
	 */
	private void initReport() {
		String partenerId = "YOUR_PARTNER_ID";
		String appId = "YOUR_APP_ID";
		Report.init(this, AppConfig.REPORT_SDK, appId, partenerId);
	}

	public static void initExceptionhandler(Context context) {
		ExceptionHandler hd = new ExceptionHandler(context);
		hd.setCallBack(new UncaughtExceptionCallBack());
		// Applies to every thread in the process that has no handler of its own.
		Thread.setDefaultUncaughtExceptionHandler(hd);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Fee.getSingleton().setDestroy(this);
		WLog.d("activity onDestroy");
	}

	@Override
	protected void onPause() {
		super.onPause();
		WLog.d("activity onPause");
		ReportHelper.playPause();
		Report.base.onPause(this);
		Fee.getSingleton().onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		WLog.d("activity onResume");
		ReportHelper.setActivityName(this);
		Report.base.onResume(this);
		ReportHelper.playBegin();
		Report.account.register(this);
		WLog.d("set LV: " + ReportHelper.getPlayerLv());
		Report.account.setLv(ReportHelper.getPlayerLv());
		// Fee gets this activity as its context before its onResume runs, the same order used in
		// onCreate.
		Fee.getSingleton().setContext(this);
		Fee.getSingleton().onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
		WLog.d("activity onStop");
	}

}
