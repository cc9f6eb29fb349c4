/*
 * Caches the application context and the screen size and density in static fields, filled once by
 * init from the PlatformInfo singleton.
 */
package com.belletra.jsbc.constant;

import android.content.Context;

import com.belletra.f3d.debug.WLog;
import com.belletra.f3d.platform.PlatformInfo;

/**
 * 与屏幕或其它相关的缓冲数据, 静态数据
 */
public class Constant {

	private static boolean mHasInited = false;
	/**
	 * 应用的 context
	 */
	public static Context appContext;
	/**
	 * 屏幕宽度
	 */
	public static int screenWidthPx;
	/**
	 * 屏幕高度
	 */
	public static int screenHeightPx;

	/**
	 * 屏幕密度
	 */
	public static float screenDensity;

	/**
	 * Later calls are ignored, so the values describe the screen at the first call; until then the
	 * fields are 0 or null.
	 */
	public static void init(Context context) {
		if (!mHasInited) {
			//初始化基本信息
			PlatformInfo.createSingleton(context); //必须首先调用这个方法
			screenDensity = PlatformInfo.getSingleton().getScreenDensity();
			screenWidthPx = PlatformInfo.getSingleton().getScreenWidth();
			screenHeightPx = PlatformInfo.getSingleton().getScreenHeight();
			checkScreenOrantation(); //检查屏幕方向（宽高大小）
			appContext = context.getApplicationContext();
			
			mHasInited = true;
			WLog.d("---------------screen info--------------- ");
			WLog.d("screen width: " + screenWidthPx);
			WLog.d("screen height: " + screenHeightPx);
			WLog.d("screen density: " + screenDensity);
			WLog.d("---------------screen info end--------------- ");
		}
		
	}

	/**
	 * Forces landscape values by swapping when width is less than height. For example, 1080x1920
	 * becomes width 1920 and height 1080, while equal sizes or sizes that are already wider stay
	 * as they are.
	 */
	private static void checkScreenOrantation() {
		if (screenWidthPx < screenHeightPx) {
			int tmp = screenHeightPx;
			screenHeightPx = screenWidthPx;
			screenWidthPx = tmp;
		}
	}
}
