/*
 * Holds the player's progress and settings as static fields shared across the game; Init fills
 * them from the default XML or the saved snapshot and reads them back when saving. Money, the item
 * counts and the mDouble, mAttrace, mNitrogen and mOverTime counters sit in private fields XORed
 * with sMagicNumber, and only their get/set pairs see the plain values.
 */
package com.belletra.jsbc.view2d.init2d;

import java.util.ArrayList;
import java.util.HashMap;

public class PlayerInfo {
	/**
	 * XOR with the same constant undoes itself: setMoney(5) stores 5 ^ sMagicNumber and getMoney
	 * returns (5 ^ sMagicNumber) ^ sMagicNumber = 5. Code must go through the accessors, since the
	 * raw fields never hold the plain value.
	 */
	public static final int sMagicNumber = 0x93e0cd1f;
	/*
	 * 0 for sensor 1 for Touch
	 */
	public static final int OPERATION_MODE_SENSOR = 0;
	public static final int OPERATION_MODE_TOUCH = 1;
	
	// 已拥有的车
	public static ArrayList<Integer> car;
	// 原车ID
	public static int CAR_ID = 0;
	// 原地图ID
	public static int MAP_ID = 1;
	// 画廊车辆功能处于哪辆车
	public static int GALLERY_ID;

	// 是否领了体验赛车
	public static boolean alreadyTryCar2;
	public static boolean alreadyTryCar4;

	
	// 各地图的记录
	public static ArrayList<HashMap<String, Object>> map;
	public static void setItemSpeedUp(int item) {
		item_speedUp = sMagicNumber ^ item;
	}
	public static int getItemSpeedUp() {
		return item_speedUp ^ sMagicNumber;
	}
	public static void setItemMissile(int item) {
		item_missile = sMagicNumber ^ item;
	}
	public static int getItemMissile() {
		return item_missile ^ sMagicNumber;
	}

	public static void setItemMine(int item) {
		item_mine = sMagicNumber ^ item;
	}
	public static int getItemMine() {
		return item_mine ^ sMagicNumber;
	}
	/**
	 * Init's save snapshot does not include the shield count, so a value set here is not written
	 * to the save file.
	 */
	public static void setItemShield(int item) {
		item_shield = sMagicNumber ^ item;
	}
	public static int getItemShield() {
		return item_shield ^ sMagicNumber;
	}

	public static void setDouble(int item) {
		mDouble = sMagicNumber ^ item;
	}
	public static int getDouble() {
		return mDouble ^ sMagicNumber;
	}
	public static void setAttrace(int item) {
		mAttrace = sMagicNumber ^ item;
	}
	public static int getAttrace() {
		return mAttrace ^ sMagicNumber;
	}
	public static void setNitrogen(int item) {
		mNitrogen = sMagicNumber ^ item;
	}
	public static int getNitrogen() {
		return mNitrogen ^ sMagicNumber;
	}
	public static void setOverTime(int item) {
		mOverTime = sMagicNumber ^ item;
	}
	public static int getOverTime() {
		return mOverTime ^ sMagicNumber;
	}
	public static boolean isVoiceEnable; 
	
	public static boolean isVibEnable; //true:震动打开 false:震动关闭
	/**
	 * 0:体感模式
	 * 1:触屏模式
	 */
	public static int OperationMode;

	public static boolean Guide; // 动画

	public static boolean mGoldGuide; // 金币提示

	public static boolean mFreeNewPlayerGift = false; // 新手免费礼包标识

	public static boolean mNewPlayerGift = false; // 新手礼包标识

    /**
     * Restored from the save snapshot; the default XML parse reads these with Integer.parseInt
     * before widening to long.
     */
    public static long mLastGetGoldNumRack50 = 0;
    
    public static long mLastGetGoldNumRack51 = 0;
    
    public static long mLastGetGoldNumRack52 = 0;

	public static long mLastLoginDate; // 最后登陆时间
	public static final int STRENG_MAX_LV = 4;
	/**
	 * Both tables have four entries, the same count as STRENG_MAX_LV.
	 */
	public static final int STRENG_COST[] = { 250000, 750000, 500000, 1000000 };
	public static final int STRENG_RATE[] = { 4, 3, 2, 1 };
	public static ArrayList<Integer> streng;
	/**
	 * Init's default XML parse starts this list with five zero entries before appending any
	 * strenglevel values.
	 */
	public static ArrayList<Integer> strengLevel;
	// 以下数值与 sMagicNumber 异或后保存
	private static int money;
	private static int item_speedUp;
	private static int item_missile;
	private static int item_mine;
	private static int item_shield;
	
	private static int mDouble;
	private static int mAttrace;
	private static int mNitrogen;
	private static int mOverTime;


	public static void setMoney(int value) {
		money = sMagicNumber ^ value;
	}

	public static int getMoney() {
		return money ^ sMagicNumber;
	}

	public static boolean needShowGift2 = false;
	public static boolean mNewPlayerGift2 = false; // 新手礼包标识
	
	/**
	 * 是否可以自动进入游戏
	 */
	public static boolean autoEnterGame = false;
}
