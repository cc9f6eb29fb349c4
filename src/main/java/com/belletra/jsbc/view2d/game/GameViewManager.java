/*
 * Drives the race HUD drawn over the 3D view. createSingleton binds one activity's views and wires
 * its buttons. Item buttons spend stock kept in PlayerInfo or start a purchase through Fee, and
 * the pause button and pause dialog send commands through Handler3D. The random item button uses
 * whatever Handler2D last delivered, and Handler2D also posts the game thread's time, speed,
 * ranking, lap, gold and finish updates into the public methods. release clears the singleton,
 * which makes a running Start countdown stop at its next step.
 */
package com.belletra.jsbc.view2d.game;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.foyo.hmjz2miniex.egame.R;
import com.belletra.f3d.entity.Component;
import com.belletra.f3d.util.WooUtils;
import com.belletra.jsbc.main.RaceActivity;
import com.belletra.jsbc.play.ComPrize;
import com.belletra.jsbc.play.Race;
import com.belletra.jsbc.play.RaceManager;
import com.belletra.jsbc.play.goldrace.GoldRace;
import com.belletra.jsbc.play.normalrace.ComScore;
import com.belletra.jsbc.thridparty.Fee;
import com.belletra.jsbc.thridparty.PayResult;
import com.belletra.jsbc.thridparty.report.Report;
import com.belletra.jsbc.util.Handler3D;
import com.belletra.jsbc.view2d.init2d.Init;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;

/**
 * 比赛画面上的2D界面: 时间、速度、名次、圈数、金币, 道具按钮, 暂停, 倒计时和结算界面. 只在主线程调用
 */
public class GameViewManager {
	private static GameViewManager sInstance;

	/**
	 * ITEMS, ITEM_NAMES and ITEM_BUTTONS are parallel arrays that share one index, and the
	 * switches in getItemNum and setItemNum follow the same order, so adding an item means
	 * changing all five together. ITEMS entries also serve as pay point names for Fee and as item
	 * keys for Handler3D.useItem.
	 */
	private static final String[] ITEMS = { "SpeedUp", "Missile", "Mine", "AddTime", "DoublePrize", "AutoEatGold",
			"AddSpeed" };
	private static final String[] ITEM_NAMES = { "加速", "导弹", "地雷", "加时", "双倍", "吸金", "氮气" };
	private static final int[] ITEM_BUTTONS = { R.id.game_speedup, R.id.game_missile, R.id.game_mine,
			R.id.game_add_time, R.id.game_double, R.id.game_attract, R.id.game_nitrogen };
	/** 前三个道具用于普通赛, 其余用于黄金赛 */
	private static final int NORMAL_ITEMS = 3;

	private final Activity mActivity;
	private final CustomAnimation mCustomAnimation;
	private final View mHud;
	private final TextView mTime;
	private final TextView mSpeed;
	private final TextView mRanking;
	private final TextView mCircle;
	private final TextView mGold;
	private final TextView mStart;
	private final Button mRandomItem;
	/**
	 * Filled in the constructor in ITEMS order.
	 */
	private final Button[] mItemButtons = new Button[ITEMS.length];
	private final ViewGroup mFinish;
	/**
	 * A new dialog is created on each showPauseDialog call that finds none showing.
	 */
	private Dialog mPauseDialog;
	/**
	 * Name of the item given by a boost point that is waiting to be used; null when there is none.
	 */
	private String mRandomItemName;
	/**
	 * Number of laps finished; it is shown plus one and capped at mTotalCircle.
	 */
	private int mCurrentCircle;
	private int mTotalCircle;

	/**
	 * Replaces any previous instance. The activity's content view must already be set, because the
	 * constructor looks up the HUD views at once.
	 */
	public static void createSingleton(Activity activity) {
		sInstance = new GameViewManager(activity);
	}

	public static GameViewManager getInstance() {
		return sInstance;
	}

	/**
	 * Views are looked up only once, here. If the random item button or an item button id is
	 * missing from the layout, setOnClickListener throws on null.
	 */
	private GameViewManager(Activity activity) {
		mActivity = activity;
		mCustomAnimation = new CustomAnimation(activity);
		mHud = activity.findViewById(R.id.game_hud);
		mTime = (TextView) activity.findViewById(R.id.game_time);
		mSpeed = (TextView) activity.findViewById(R.id.game_speed);
		mRanking = (TextView) activity.findViewById(R.id.game_ranking);
		mCircle = (TextView) activity.findViewById(R.id.game_circle);
		mGold = (TextView) activity.findViewById(R.id.game_gold);
		mStart = (TextView) activity.findViewById(R.id.game_start);
		mFinish = (ViewGroup) activity.findViewById(R.id.game_finish);
		mRandomItem = (Button) activity.findViewById(R.id.game_random_item);
		mRandomItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				useRandomItem();
			}
		});
		for (int i = 0; i < ITEMS.length; i++) {
			// Copied into a final local so that each listener keeps its own index.
			final int item = i;
			mItemButtons[i] = (Button) activity.findViewById(ITEM_BUTTONS[i]);
			mItemButtons[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					useItem(item);
				}
			});
		}
		activity.findViewById(R.id.game_pause).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Handler3D.pauseGameWithMenu();
			}
		});
	}

	public CustomAnimation getCustomAnimation() {
		return mCustomAnimation;
	}

	private static Race race() {
		return RaceManager.getCurrentRace();
	}

	/** 显示比赛界面, 普通赛和黄金赛各显示自己的信息和道具 */
	public void show() {
		// The loop tests gold == (i >= NORMAL_ITEMS): a normal race shows items 0 to 2, and a gold
		// race shows items 3 to 6.
		boolean gold = race().getType() == Race.RaceType.GOLD;
		mRanking.setVisibility(gold ? View.GONE : View.VISIBLE);
		mCircle.setVisibility(gold ? View.GONE : View.VISIBLE);
		mGold.setVisibility(gold ? View.VISIBLE : View.GONE);
		for (int i = 0; i < ITEMS.length; i++) {
			mItemButtons[i].setVisibility(gold == i >= NORMAL_ITEMS ? View.VISIBLE : View.GONE);
		}
		updateItemButtons();
		mHud.setVisibility(View.VISIBLE);
	}

	public void showStartView() {
		// The countdown runs on its own thread because it sleeps between steps; it posts each text
		// back through the main thread handler.
		new Thread(new Start(this)).start();
	}

	/** 倒计时的文字, null 时隐藏 */
	void showStartText(String text) {
		mStart.setText(text);
		mStart.setVisibility(text == null ? View.GONE : View.VISIBLE);
	}

	public void showPauseDialog() {
		// This guard keeps a second tap from stacking another dialog while one is visible.
		if (mPauseDialog != null && mPauseDialog.isShowing()) {
			return;
		}
		mPauseDialog = new Dialog(mActivity, R.style.fullscreen_dialog);
		mPauseDialog.setContentView(R.layout.dialog_pause);
		mPauseDialog.setCancelable(false);
		final Button mode = (Button) mPauseDialog.findViewById(R.id.pause_mode);
		showOperationMode(mode);
		mPauseDialog.findViewById(R.id.pause_resume).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPauseDialog.dismiss();
				Handler3D.resumeGame();
			}
		});
		mPauseDialog.findViewById(R.id.pause_restart).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPauseDialog.dismiss();
				Handler3D.restartGame();
			}
		});
		mPauseDialog.findViewById(R.id.pause_map).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPauseDialog.dismiss();
				// Map selection is requested by sending a message to the main thread handler, with
				// RaceActivity's message id, instead of calling the activity directly.
				WooUtils.mainThreadHandler.sendEmptyMessage(RaceActivity.MSG_RETURN_TO_SECLECT_MAP);
			}
		});
		mode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The mode flips from touch to sensor, and any other value becomes touch. The new
				// mode is saved and sent to the game thread before the label is refreshed.
				PlayerInfo.OperationMode = PlayerInfo.OperationMode == PlayerInfo.OPERATION_MODE_TOUCH ? PlayerInfo.OPERATION_MODE_SENSOR
						: PlayerInfo.OPERATION_MODE_TOUCH;
				Init.save(mActivity);
				Handler3D.switchOperationMode(PlayerInfo.OperationMode);
				showOperationMode(mode);
			}
		});
		mPauseDialog.show();
	}

	private static void showOperationMode(Button mode) {
		mode.setText(PlayerInfo.OperationMode == PlayerInfo.OPERATION_MODE_TOUCH ? "操作：触屏" : "操作：重力感应");
	}

	/** 从暂停恢复后重新显示道具数 */
	public void drawAgain(Activity activity) {
		updateItemButtons();
	}

	/** 重新开始同一场比赛 */
	public void restart() {
		// mTotalCircle is kept for the same track, and the lap text is not redrawn until the next
		// lap update arrives.
		entryNext();
		mCurrentCircle = 0;
		mRandomItemName = null;
		mRandomItem.setVisibility(View.GONE);
		updateTime(0);
		show();
	}

	/** 离开结算界面 */
	public void entryNext() {
		mFinish.removeAllViews();
		mFinish.setVisibility(View.GONE);
	}

	public void release() {
		if (mPauseDialog != null) {
			mPauseDialog.dismiss();
		}
		// The singleton is cleared only if no newer manager has replaced it, so a late release
		// from an old activity leaves the new one in place.
		if (sInstance == this) {
			sInstance = null;
		}
	}

	public void updateTime(int time) {
		mTime.setText("时间：" + Race.timeToString(time));
	}

	public void updateSpeed(int speed) {
		mSpeed.setText("速度：" + speed);
	}

	public void updateRanking(int ranking) {
		mRanking.setText("名次：" + ranking);
	}

	/** circle 为已跑完的圈数 */
	public void updateCurrentCircle(int circle) {
		mCurrentCircle = circle;
		showCircle();
	}

	public void updateTotalCircle(int total) {
		mTotalCircle = total;
		showCircle();
	}

	private void showCircle() {
		// With 3 laps: 0 finished shows 1/3, 2 finished shows 3/3, and 3 finished still shows 3/3
		// because of the cap. Before any total arrives, the total is 0 and the text reads 0/0.
		mCircle.setText("圈数：" + Math.min(mCurrentCircle + 1, mTotalCircle) + "/" + mTotalCircle);
	}

	public void updateGold(int gold) {
		mGold.setText("金币：" + gold);
	}

	public void updateRandomItem(String item) {
		mRandomItemName = item;
		// Only a name found in ITEMS changes the label. An unknown name keeps the previous label,
		// but the button is still shown.
		for (int i = 0; i < ITEMS.length; i++) {
			if (ITEMS[i].equals(item)) {
				mRandomItem.setText(ITEM_NAMES[i]);
			}
		}
		mRandomItem.setVisibility(View.VISIBLE);
	}

	private void useRandomItem() {
		// The item can only be used while the race is in START. Once sent, it is cleared from the
		// button without touching any stock count.
		if (mRandomItemName != null && race().getCurrentState() == Race.State.START) {
			Handler3D.useItem(mRandomItemName, race().getPlayerCar());
			mRandomItemName = null;
			mRandomItem.setVisibility(View.GONE);
		}
	}

	/**
	 * Indexes follow ITEMS. Index 6, and any index outside 0 to 5, falls to the default and
	 * returns the nitrogen count.
	 */
	private static int getItemNum(int item) {
		switch (item) {
		case 0:
			return PlayerInfo.getItemSpeedUp();
		case 1:
			return PlayerInfo.getItemMissile();
		case 2:
			return PlayerInfo.getItemMine();
		case 3:
			return PlayerInfo.getOverTime();
		case 4:
			return PlayerInfo.getDouble();
		case 5:
			return PlayerInfo.getAttrace();
		default:
			return PlayerInfo.getNitrogen();
		}
	}

	/**
	 * Uses the same index mapping as getItemNum; the default writes the nitrogen count.
	 */
	private static void setItemNum(int item, int num) {
		switch (item) {
		case 0:
			PlayerInfo.setItemSpeedUp(num);
			break;
		case 1:
			PlayerInfo.setItemMissile(num);
			break;
		case 2:
			PlayerInfo.setItemMine(num);
			break;
		case 3:
			PlayerInfo.setOverTime(num);
			break;
		case 4:
			PlayerInfo.setDouble(num);
			break;
		case 5:
			PlayerInfo.setAttrace(num);
			break;
		default:
			PlayerInfo.setNitrogen(num);
			break;
		}
	}

	private void updateItemButtons() {
		for (int i = 0; i < ITEMS.length; i++) {
			mItemButtons[i].setText(ITEM_NAMES[i] + "x" + getItemNum(i));
		}
	}

	/** 比赛开始后使用一个道具; 没有时去购买 */
	private void useItem(final int item) {
		// Taps are ignored when there is no race, before the countdown has started the race, and
		// after the race leaves START.
		if (race() == null || race().getCurrentState() != Race.State.START) {
			return;
		}
		int num = getItemNum(item);
		if (num > 0) {
			// The stock is decremented and saved before the use is reported and sent to the game
			// thread.
			setItemNum(item, num - 1);
			Init.save(mActivity);
			Report.item.onUseItem(ITEMS[item], 1);
			Handler3D.useItem(ITEMS[item], race().getPlayerCar());
			updateItemButtons();
		} else {
			Fee.getSingleton().pay(ITEMS[item], new PayResult() {
				@Override
				public void paySuccess() {
					// A buyNum below 1 still grants one item: buyNum 5 adds 5, and buyNum 0 adds
					// 1. The count is read again when payment succeeds, not taken from before
					// paying.
					setItemNum(item, getItemNum(item) + Math.max(1, Fee.getSingleton().getPayItem(ITEMS[item]).buyNum));
					Init.save(mActivity);
					updateItemButtons();
				}
			});
		}
	}

	/** 显示结算界面: 普通赛显示名次和时间, 黄金赛显示金币 */
	public void showRaceFinishView() {
		Race race = race();
		View view;
		if (race.getType() == Race.RaceType.GOLD) {
			// The gold collected in this race is held by the player car's prize component.
			long gold = ((ComPrize) race.getPlayerCar().getComponent(Component.ComponentType.PRIZE)).gold;
			long record = goldRecord();
			// The record passed to the view is capped at gold times GoldRace.PRIZE_MULIT.
			view = new FinishGold(mActivity, gold, Math.min(record, gold * GoldRace.PRIZE_MULIT)).showFinish();
		} else {
			ComScore score = (ComScore) race.getPlayerCar().getComponent(Component.ComponentType.SCORE);
			view = new FinishNormal(mActivity, score.ranking, score.getTotalTime()).showFinish();
		}
		// The HUD is hidden and any earlier finish view is removed before the new one is added, so
		// only one result view is shown.
		mHud.setVisibility(View.GONE);
		mFinish.removeAllViews();
		mFinish.addView(view);
		mFinish.setVisibility(View.VISIBLE);
	}

	private static long goldRecord() {
		// Maps 50 and 51 read their own record fields; any other map id, including 52, reads the
		// record for map 52.
		switch (PlayerInfo.MAP_ID) {
		case 50:
			return PlayerInfo.mLastGetGoldNumRack50;
		case 51:
			return PlayerInfo.mLastGetGoldNumRack51;
		default:
			return PlayerInfo.mLastGetGoldNumRack52;
		}
	}
}
