/*
 * A solo race against the clock for gold. It adds a GoldSystem to the base race systems and
 * updates the base race and that system only while the state is START; the camera updates every
 * frame. Messages the base race does not handle go to GoldSystem, and every message reports as
 * handled. PRIZE_MULIT returns to 1 on construction and on restart.
 */
package com.belletra.jsbc.play.goldrace;

import com.belletra.f3d.context.GameContext;
import com.belletra.f3d.util.WooUtils;
import com.belletra.jsbc.play.Race;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;

/**
 * 黄金赛: 在限时内独自吃金币
 */
public class GoldRace extends Race {

	/** 金币的倍数, 金币翻倍道具把它设为2 */
	public static int PRIZE_MULIT = 1;

	/** 是否放一个大金币, 第一次进黄金赛道时放 */
	public static boolean GIVE_BIG_GOLD = false;

	/**
	 * Read once when the race is built, so GoldSystem clearing the guide flag at the finish does
	 * not change this race's answer.
	 */
	private final boolean mIsFirstPlay = PlayerInfo.mGoldGuide;

	private GoldSystem mGoldSystem;

	public GoldRace(GoldRaceData raceData) {
		super(raceData);
		PRIZE_MULIT = 1;
	}

	@Override
	public GoldRaceData getRaceData() {
		return (GoldRaceData) super.getRaceData();
	}

	@Override
	public RaceType getType() {
		return RaceType.GOLD;
	}

	@Override
	public boolean isFirstPlay() {
		return mIsFirstPlay;
	}

	@Override
	protected void initAllSystems() {
		super.initAllSystems();
		mGoldSystem = new GoldSystem(this);
		mSystemManager.addSystem(mGoldSystem);
	}

	@Override
	public boolean handleMessage(int what, Object[] objects) {
		// GoldSystem gets only the messages that the base race returns false for.
		if (!super.handleMessage(what, objects)) {
			mGoldSystem.handleMessage(what, objects);
		}
		return true;
	}

	@Override
	public void update(GameContext gameContext, long delta) {
		if (getCurrentState() == State.START) {
			super.update(gameContext, delta);
			mGoldSystem.update(delta);
		}
		mCameraSystem.update(delta);
	}

	@Override
	public void onPause() {
		super.onPause();
		mSystemManager.pauseAll();
	}

	@Override
	public void onResume() {
		super.onResume();
		mSystemManager.resumeALl();
	}

	@Override
	public void reStart() {
		super.reStart();
		PRIZE_MULIT = 1;
		WooUtils.mainCamera.enable();
	}
}
