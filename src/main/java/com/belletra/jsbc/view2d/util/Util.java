package com.belletra.jsbc.view2d.util;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.foyo.hmjz2miniex.egame.R;
import com.belletra.jsbc.play.Race;
import com.belletra.jsbc.view2d.init2d.Init;
import com.belletra.jsbc.view2d.init2d.Map;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;

import java.util.HashMap;

/**
 * 车辆、赛道和数字显示的工具方法
 */
public class Util {

	/** checkCanIntoThisRace: 普通赛道未开启 */
	public static final int STATE_MAP_LOCKED = 1;
	/** checkCanIntoThisRace: 黄金赛道未开启 */
	public static final int STATE_GOLD_MAP_LOCKED = 2;

	/** 试用车之前选择的车, -1表示没有在试用车 */
	public static int beforeTryCarSelectedCarId = -1;

	private static final int[] NUM_PUBLIC = { R.drawable.finish_num_0, R.drawable.finish_num_1,
			R.drawable.finish_num_2, R.drawable.finish_num_3, R.drawable.finish_num_4, R.drawable.finish_num_5,
			R.drawable.finish_num_6, R.drawable.finish_num_7, R.drawable.finish_num_8, R.drawable.finish_num_9 };

	private static final int[] NUM_GOLD = { R.drawable.gold_num_0, R.drawable.gold_num_1, R.drawable.gold_num_2,
			R.drawable.gold_num_3, R.drawable.gold_num_4, R.drawable.gold_num_5, R.drawable.gold_num_6,
			R.drawable.gold_num_7, R.drawable.gold_num_8, R.drawable.gold_num_9 };

	public static boolean hasCar(int carId) {
		return PlayerInfo.car.contains(carId);
	}

	/** 车是否强化过 */
	public static boolean checkStreng(int carId) {
		return PlayerInfo.streng.contains(carId);
	}

	/** 强化等级是否已满(0到3级) */
	public static boolean checkStrengLevelMax(int carId) {
		// strengLevel is indexed by car id, not by position in the owned list.
		return PlayerInfo.strengLevel.get(carId) >= PlayerInfo.STRENG_MAX_LV - 1;
	}

	/** 金币是否够买这辆车, 车价单位为万金币 */
	public static boolean hasEnoughGoldToBuy(int carIndex) {
		// int math: a price of 68 needs 680000 gold. The product overflows only for prices above
		// 214748.
		return PlayerInfo.getMoney() >= Init.ALL_CAR.get(carIndex).getPrice() * 10000;
	}

	public static boolean checkTryCarNow() {
		return beforeTryCarSelectedCarId != -1;
	}

	public static boolean isFileExist(String name, Context context) {
		return context.getFileStreamPath(name).exists();
	}

	public static boolean isGoldRace(int mapId) {
		// Gold tracks are told apart only by id: every id from START_INDEX_OF_GOLD_RACE up counts
		// as gold.
		return mapId >= Race.START_INDEX_OF_GOLD_RACE;
	}

	public static int galleryID2MapID(int galleryId) {
		return Init.ALL_MAP.get(galleryId).getId();
	}

	/** 画廊中当前赛道的下一个赛道, 最后一个之后是第一个 */
	public static int getNextMapId() {
		// With 5 tracks and GALLERY_ID 4 this wraps to gallery index 0.
		return galleryID2MapID((PlayerInfo.GALLERY_ID + 1) % Init.ALL_MAP.size());
	}

	/** 赛道在 PlayerInfo.map 中的记录, 未开启的赛道为 null */
	public static HashMap<String, Object> findMap(int mapId) {
		for (HashMap<String, Object> map : PlayerInfo.map) {
			// Parsed through toString, so an id stored as Integer or Long compares the same.
			if (Integer.parseInt(map.get("id").toString()) == mapId) {
				return map;
			}
		}
		return null;
	}

	/** 开启一个赛道, 还没有成绩和名次 */
	public static void openMap(int mapId) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("id", mapId);
		// time is stored as a Long and ranking as an Integer. Readers parse them through toString,
		// so either boxed type reads back.
		map.put("time", 0L);
		map.put("ranking", 0);
		PlayerInfo.map.add(map);
	}

	/**
	 * @return 赛道的最佳时间(0为没有成绩), 未开启的赛道返回-1
	 */
	public static long checkIsHasMap(int mapId) {
		HashMap<String, Object> map = findMap(mapId);
		return map == null ? -1 : Long.parseLong(map.get("time").toString());
	}

	public static void updateMapTime(int mapId, long time) {
		// Throws NullPointerException for a track without a record; only call it for an opened
		// track.
		findMap(mapId).put("time", time);
	}

	/**
	 * 赛道已开启, 或画廊中它之前最近的普通赛道跑进了前三名(此时开启它), 返回0; 否则返回未开启的原因
	 */
	public static int checkCanIntoThisRace(int mapId) {
		if (findMap(mapId) != null) {
			return 0;
		}
		// Starts at 1, so the first gallery track never unlocks through a ranking, only by already
		// having a record.
		for (int i = 1; i < Init.ALL_MAP.size(); i++) {
			if (Init.ALL_MAP.get(i).getId() == mapId) {
				int j = i - 1;
				// Steps back over gold tracks to the nearest normal one. It stops at index 0 even
				// when that track is gold.
				while (j > 0 && isGoldRace(Init.ALL_MAP.get(j).getId())) {
					j--;
				}
				HashMap<String, Object> before = findMap(Init.ALL_MAP.get(j).getId());
				int ranking = before == null ? 0 : Integer.parseInt(before.get("ranking").toString());
				// Ranking 0 means no result yet, so only a finished 1st to 3rd place unlocks.
				if (ranking >= 1 && ranking <= 3) {
					openMap(mapId);
					return 0;
				}
			}
		}
		// A track missing from ALL_MAP is also reported as locked.
		return isGoldRace(mapId) ? STATE_GOLD_MAP_LOCKED : STATE_MAP_LOCKED;
	}

	public static void unLockAllMap() {
		for (Map map : Init.ALL_MAP) {
			if (findMap(map.getId()) == null) {
				openMap(map.getId());
			}
		}
	}

	/** 第一至第三名的金币奖励, 其它名次没有 */
	public static int getMapReward(int mapId, int ranking) {
		for (Map map : Init.ALL_MAP) {
			if (map.getId() == mapId) {
				switch (ranking) {
				case 1:
					return map.getOne();
				case 2:
					return map.getTwo();
				case 3:
					return map.getThree();
				default:
					return 0;
				}
			}
		}
		return 0;
	}

	public static int numToImgPublic(int num) {
		// num must be a single digit from 0 to 9; anything else throws
		// ArrayIndexOutOfBoundsException.
		return NUM_PUBLIC[num];
	}

	public static int numToImgGold(int num) {
		return NUM_GOLD[num];
	}

	/**
	 * 以"分分:秒秒.毫秒毫秒"显示时间, type为1时用普通数字, 否则用金色数字
	 */
	public static void showTime(View minTen, View minOne, View secTen, View secOne, View msecTen, View msecOne,
			long time, int type) {
		// Minutes wrap at 100 to fit two digits: 6012340 ms is 100 min 12.34 s and shows as
		// 00:12.34. Hundredths are truncated, and a negative time throws on its negative digits.
		long min = time / 60000 % 100;
		long sec = time / 1000 % 60;
		long msec = time % 1000 / 10;
		View[] views = { minTen, minOne, secTen, secOne, msecTen, msecOne };
		long[] digits = { min / 10, min % 10, sec / 10, sec % 10, msec / 10, msec % 10 };
		for (int i = 0; i < views.length; i++) {
			int d = (int) digits[i];
			views[i].setBackgroundResource(type == 1 ? numToImgPublic(d) : numToImgGold(d));
		}
	}

	/**
	 * 在group中显示数字; type 2 表示以万为单位的价格, 50 和 51 用金色
	 */
	public static void showNum(ViewGroup group, Context context, long num, int type) {
		group.removeAllViews();
		TextView text = new TextView(context);
		// Type 2 only appends 万 to the number as given; it does not divide by 10000.
		text.setText(type == 2 ? num + "万" : String.valueOf(num));
		text.setTextSize(20);
		// Every type from 50 up is yellow.
		text.setTextColor(type >= 50 ? Color.YELLOW : Color.WHITE);
		group.addView(text);
	}
}
