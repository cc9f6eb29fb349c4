/*
 * Static session state read by crash reporting. It holds flags for a new player and a first race,
 * and playing time accumulated across playBegin/playPause pairs measured with System.nanoTime. It
 * also holds the current screen name, set by setActivityName and turned into readable text when
 * read. Player levels are derived from Util checks. All state is static and shared, with no
 * locking.
 */
package com.belletra.jsbc.report;

import android.app.Activity;

import com.belletra.jsbc.view2d.init2d.PlayerInfo;
import com.belletra.jsbc.view2d.util.Util;

public class ReportHelper {
	/** 标识是否为新玩家 */
	public static boolean isNewPlayer = false;//用于统计崩溃时是否为新人
	private static long playingTime = 0;
	private static long playingStartTime = 0;
	/** 当前界面。在切换界面时更改此处需要更改 */
	private static String whichActivity = "none";
	/** 为新玩家开始游戏的第一场 */
	public static boolean isFirstRace = false;

	/**
	 * 获取当前活动名称
	 */
	public static String getCurrentActivityName() {
		// The converted text is stored back; it matches none of the known names, so repeated calls
		// return the same text.
		whichActivity = convertActivityName(whichActivity);
		return whichActivity;
	}
	
	// 从PlayerInfo中获取玩家等级
	public static int getPlayerLv() {
		// Each later check overrides earlier ones, so the last satisfied step wins, e.g. only
		// hasCar(3) true gives 7.
		int result = 1;
		
		if (Util.checkStreng(0)) {
			result = 2;
		}
		if (Util.hasCar(2)) {
			result = 3;
		}
		if (Util.checkStreng(2)) {
			result = 4;
		}
		if (Util.hasCar(1)) {
			result = 5;
		}
		if (Util.checkStreng(1)) {
			result = 6;
		}
		if (Util.hasCar(3)) {
			result = 7;
		}
		if (Util.checkStreng(3)) {
			result = 8;
		}
		return result;
	}
	// 从赛场中获得车神等级
	public static int getPlayerLvWhenRacing() {
		int result = 1;

		int addLv = 0;
		if (Util.checkStreng(PlayerInfo.CAR_ID)) {
			addLv = 1;
		}
		// Car ids outside 0 to 3 keep 1; a car that passes checkStreng adds 1, e.g. car 2 gives 3
		// + 1 = 4.
		switch (PlayerInfo.CAR_ID) {
			case 0:
				result = 1;
				break;
			case 1:
				result = 5;
				break;
			case 2:
				result = 3;
				break;
			case 3:
				result = 7;
				break;
		}
		return result + addLv;
	}

	public static float getPlayingTime() {
		float t = playingTime;
		// A start time of 0 means no span is running; otherwise the open span is included, and
		// nanoseconds become seconds (90e9 gives 90.0).
		if (playingStartTime > 0) {
			t += System.nanoTime() - playingStartTime;
		}
		return t / 1000000000f;
	}

	public static void playBegin() {
		// Calling this twice without playPause discards the first start time.
		playingStartTime = System.nanoTime();
	}

	public static void playPause() {
		// The start time is cleared, so the span is counted once until the next playBegin.
		if (playingStartTime > 0) {
			playingTime += System.nanoTime() - playingStartTime;
			playingStartTime = 0;
		}
	}

	/**
	 * 传入的参数应当是SomeActivity.this
	 * @param whichActivity
	 */
	public static void setActivityName(Activity whichActivity) {
		String name = whichActivity.getClass().getName();
		// The greedy regex removes everything up to the last dot, so "a.b.MainActivity" becomes
		// "MainActivity".
		ReportHelper.whichActivity = name.replaceAll(".*\\.", "");
	}
	public static void setActivityName(String whichActivity) {
		ReportHelper.whichActivity = whichActivity;
	}
	/**
	 * 将界面名称转换为易读的文字
	 * @param whichActivity
	 */
	private static String convertActivityName(String whichActivity) {
		// Names not listed are returned unchanged.
		if (whichActivity.equals("MainActivity")) {
			whichActivity = "主菜单";
		} else if (whichActivity.equals("RaceActivity")) {
			whichActivity = "比赛中";
		} else if (whichActivity.equals("SelectCar")) {
			whichActivity = "选车";
		} else if (whichActivity.equals("SelectMap")) {
			whichActivity = "选赛道";
		} else if (whichActivity.equals("TasksAndTools")) {
			whichActivity = "选装备";
		}
		return whichActivity;
	}
}
