/*
 * Serializable snapshot of the save: money, owned cars, strengthening, a list of per-track maps,
 * item counts, settings, selected ids and one-shot flags. It has public fields only and no
 * behaviour.
 */
package com.belletra.jsbc.view2d.init2d;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 存档内容, 与 PlayerInfo 的字段一一对应; 字段名和 serialVersionUID 不可更改, 否则旧存档无法读取
 */
public class PlayerInfoStorage implements Serializable {
	private static final long serialVersionUID = 1L;

	public int money;
	public ArrayList<Integer> car;
	public ArrayList<Integer> streng;
	/**
	 * Values are typed Object, so every value put into these maps must itself be serializable, or
	 * writing the save throws.
	 */
	public ArrayList<HashMap<String, Object>> map;

	public int item_speedUp;
	public int item_missile;
	public int item_mine;

	public int mDouble;
	public int mAttrace;
	public int mNitrogen;
	public int mOverTime;

	public boolean isVoiceEnable;
	public boolean isVibEnable;

	public int OperationMode;

	public int CAR_ID;
	public int MAP_ID;
	public int GALLERY_ID;
	public boolean Guide;
	public boolean mGoldGuide;
	public boolean mFreeNewPlayerGift;
	public boolean mNewPlayerGift;
	public long mLastGetGoldNumRack50;
	public long mLastGetGoldNumRack51;
	public long mLastGetGoldNumRack52;
	public long mLastLoginDate;

	public boolean alreadyTryCar2;
	public boolean alreadyTryCar4;

	/**
	 * Stored as its own list beside streng, so both lists are written and read separately.
	 */
	public ArrayList<Integer> strengLevel;
	public boolean mNewPlayerGift2;
}
