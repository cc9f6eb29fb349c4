/*
 * Builds a one-line race status on every update and logs it from onPostDraw at most once per
 * second. The timer advances only in update, so logging needs both methods to be called.
 */
package com.belletra.jsbc.play.normalrace;

import com.belletra.f3d.debug.WLog;
import com.belletra.f3d.entity.Component;
import com.belletra.f3d.system.GameSystem;
import com.threed.jpct.FrameBuffer;

/**
 * 比赛信息(时间、名次、圈数、帧率), 由Console开关, 每秒写一次日志
 */
public class DebugSystem extends GameSystem {
	private static final long INTERVAL = 1000;

	private final ScoreSystem mScoreSystem;
	private final ComScore mPlayerScore;
	private final int mTotalCircles;
	private String mInfo = "";
	/**
	 * Starting at the interval makes the first onPostDraw log at once.
	 */
	private long mSinceLast = INTERVAL;

	DebugSystem(NormalRace race, ScoreSystem scoreSystem) {
		super(race.getGameContext());
		mScoreSystem = scoreSystem;
		mPlayerScore = (ComScore) race.getPlayerCar().getComponent(Component.ComponentType.SCORE);
		mTotalCircles = race.getRaceData().totalCircles;
	}

	@Override
	public void update(long delta) {
		mSinceLast += delta;
		// Rebuilt on every update, even though only the newest text is logged when the second is
		// up.
		mInfo = "time " + mScoreSystem.getCurrentRaceTime() + ", ranking " + mPlayerScore.ranking + ", circle "
				+ mPlayerScore.getCircle() + "/" + mTotalCircles + ", fps " + getGameContext().getGameController().getFps();
	}

	public void onPostDraw(FrameBuffer buffer) {
		if (mSinceLast >= INTERVAL) {
			mSinceLast = 0;
			WLog.d(mInfo);
		}
	}
}
