/*
 * Keeps in-game debug and view switches as private static flags behind static getters and setters,
 * plus two public fields that are read directly. Game3DConfig and ExtConfig read canLoadFromSD()
 * to choose where files come from, so setLoadSd only affects them if it is called before they run.
 */
package com.belletra.jsbc.config;

/**
 * 游戏开关控制台
 */
public class Console {
	private static boolean canShowWayPoints = false;
	private static boolean canShowRaceInfo = false;
	private static boolean canTouchPause = false;

	private static boolean canLoadFromSD = false;

	private static boolean canShowCollisionWall = false;

	private static boolean enableNpc = true;
	private static boolean enablePlayer = true;

	/**
	 * Game3DConfig.getMaxFps() returns this value unchanged, including the default -1.
	 */
	public static int maxFps = -1;
	
	public static boolean allRaceSetTo_1_Circle = false;

	/**
	 * 是否开启Npc
	 */
	public static boolean isNpcEnable() {
		return enableNpc;
	}

	/**
	 * 是否开启player
	 */
	public static boolean isPlayerEnable() {
		return enablePlayer;
	}

	/**
	 * 设置以Npc方式开启
	 */
	public static void useNpcView(boolean flag) {
		// Both branches keep NPCs enabled, and the flag only decides whether the player is
		// disabled: true gives an NPC-only view, and false turns both back on.
		if (flag) {
			enableNpc = true;
			enablePlayer = false;
		} else {
			enableNpc = true;
			enablePlayer = true;
		}
	}

	public static boolean canShowWayPoints() {
		return canShowWayPoints;
	}

	public static boolean canShowRaceInfo() {
		return canShowRaceInfo;
	}

	public static boolean canTouchPause() {
		return canTouchPause;
	}

	public static boolean canLoadFromSD() {
		return canLoadFromSD;
	}

	public static boolean canShowCollisionWall() {
		return canShowCollisionWall;
	}

	public static void setShowCollisionWall(boolean canShowCollisionWall) {
		Console.canShowCollisionWall = canShowCollisionWall;
	}

	public static void setShowWaypoints(boolean flag) {
		canShowWayPoints = flag;
	}

	public static void setShowRaceInfo(boolean flag) {
		canShowRaceInfo = flag;
	}

	public static void setTouchPause(boolean flag) {
		canTouchPause = flag;
	}

	public static void setLoadSd(boolean flag) {
		canLoadFromSD = flag;
	}

}
