/*
 * Posts one-shot HUD animations to the main thread. The control guide shows on the first update of
 * a first-play race, and the last-lap notice shows when the player's lap count reaches the total
 * minus one. reset re-arms only the last-lap notice, so the guide never returns after a restart.
 */
package com.belletra.jsbc.play.normalrace;

import com.belletra.f3d.entity.Component;
import com.belletra.f3d.system.GameSystem;
import com.belletra.jsbc.view2d.game.GameViewManager;

/**
 * 比赛中的提示: 第一次比赛时的操作指引, 最后一圈的提示和声音
 */
public class InfoSystem extends GameSystem {
	private final ComScore mPlayerScore;
	private final int mTotalCircles;
	private boolean mShowGuide;
	private boolean mLastCircleShown;

	InfoSystem(NormalRace race) {
		super(race.getGameContext());
		mPlayerScore = (ComScore) race.getPlayerCar().getComponent(Component.ComponentType.SCORE);
		mTotalCircles = race.getRaceData().totalCircles;
		mShowGuide = race.isFirstPlay();
	}

	@Override
	public void update(long delta) {
		if (mShowGuide) {
			mShowGuide = false;
			ItemSystem.postToScreen(new Runnable() {
				@Override
				public void run() {
					GameViewManager.getInstance().getCustomAnimation().showGuideHand();
				}
			});
		}
		// Example: with 3 laps, the notice shows once getCircle() returns 2.
		if (!mLastCircleShown && mPlayerScore.getCircle() == mTotalCircles - 1) {
			mLastCircleShown = true;
			ItemSystem.postToScreen(new Runnable() {
				@Override
				public void run() {
					GameViewManager.getInstance().getCustomAnimation().showLastNotice();
				}
			});
		}
	}

	@Override
	public void reset() {
		mLastCircleShown = false;
	}
}
