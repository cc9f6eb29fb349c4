/*
 * Pushes the player car's lap count, total laps, ranking, speed and race time to the 2D overlay
 * through Handler2D, sending each value only when it differs from the last one sent. Speed and
 * time are also throttled: update adds delta to two counters, and each value is pushed at most
 * once per 100 units of accumulated delta, after which its counter is cleared. Ranking and lap are
 * checked on every update. When the lap count moves to a finished lap below the total, a Toast
 * with that lap's time is posted to the game view. reset clears the cached values so the next
 * update pushes them again.
 */
package com.belletra.jsbc.play.normalrace;

import android.widget.Toast;

import com.belletra.f3d.debug.Debug;
import com.belletra.f3d.debug.WLog;
import com.belletra.f3d.entity.ComMove;
import com.belletra.f3d.entity.Component;
import com.belletra.f3d.system.GameSystem;
import com.belletra.jsbc.play.Race;
import com.belletra.jsbc.util.Handler2D;

/**
 * 刷新2D界面数据的系统
 */
public class View2DSystem extends GameSystem {
	/** 更新速度的间隔 */
	private static final long SPEED_UPDATE_INTER = 100;
	/** 更新时间的间隔 */
	private static final long TIME_UPDATE_INTER = 100;

	// ////////////////////// component ////////////////////////////
	private ComScore mPlayerScore;
	private ComMove mPlayerMove;
	// ////////////////////////////////////////////////////////////

	private ScoreSystem mScoreSystem;

	private int mTotalCircles;
	/** 保存之前的数据，如果没有变化，则不更新 */
	private int mPreCircle = -1;
	/**
	 * -1 acts as "nothing sent yet", so the first comparison against a real value differs and
	 * triggers a push.
	 */
	private int mPreRanking = -1;
	private int mPreTime = -1;
	private int mPreSpeed = -1;

	/** 保存离上次更新的时间间隔 */
	private long mUpdateSpeedInter = 0;
	private long mUpdateTimeInter = 0;

	/** 是否已经更新过总圈数 */
	private boolean mHasUpdatedTotalCircles;

	/**
	 * Components and the lap total are looked up once here, so the casts rely on the player car
	 * carrying SCORE and MOVE components.
	 */
	View2DSystem(NormalRace normalRace, ScoreSystem scoreSystem) {
		super(normalRace.getGameContext());
		Debug.assertNotNull(normalRace);

		mScoreSystem = scoreSystem;

		mPlayerScore = (ComScore) normalRace.getRaceData().playerCar
				.getComponent(Component.ComponentType.SCORE);
		mPlayerMove = (ComMove) normalRace.getRaceData().playerCar
				.getComponent(Component.ComponentType.MOVE);

		mTotalCircles = normalRace.getRaceData().totalCircles;
	}

	@Override
	public void reset() {
		mPreCircle = -1;
		mPreRanking = -1;
		mPreTime = -1;
		mPreSpeed = -1;

		mUpdateSpeedInter = 0;
		mUpdateTimeInter = 0;
	}

	@Override
	public void update(long delta) {
		// While disabled, the counters do not grow and nothing is pushed.
		if (isEnable()) {
			mUpdateSpeedInter += delta;
			mUpdateTimeInter += delta;

			updateTotalCircles();
			updateCircles();
			updateRanking();
			updateSpeed();
			updateTime();
		}
	}

	/** 显示单圈成绩 */
	private void showSingleCircleScore() {
		// Posting to the game view runs the Toast on that view's thread; mPlayerScore is read when
		// run executes, not when the post is made.
		getGameContext().getGameView().post(new Runnable() {
			@Override
			public void run() {
				// The toast for lap n reads getCircleTime(n - 1), so after getCircle becomes 2 it
				// shows index 1.
				int circle = mPlayerScore.getCircle();
				Toast.makeText(
						getGameContext().getContext(),
						"第" + circle + "圈成绩： "
								+ Race.timeToString(mPlayerScore
										.getCircleTime(circle - 1)), Toast.LENGTH_LONG)
						.show();
			}
		});
	}

	/** 更新时间 */
	private void updateTime() {
		// A push needs both the elapsed interval and a changed value; if the interval has passed
		// but the time is unchanged, the counter keeps growing and the next change is sent at
		// once.
		if (mUpdateTimeInter >= TIME_UPDATE_INTER
				&& mPreTime != mScoreSystem.raceTime) {
			mPreTime = (int) mScoreSystem.raceTime;
			Handler2D.updateTime(mPreTime);

			mUpdateTimeInter = 0;
		}
	}

	/** 更新速度 */
	private void updateSpeed() {
		if (mUpdateSpeedInter >= SPEED_UPDATE_INTER
				&& mPreSpeed != mPlayerMove.currentSpeed) {
			mPreSpeed = (int) mPlayerMove.currentSpeed;

			// Negative speeds show as 0; with mPreSpeed at 0, a speed of -3 still differs on the
			// next check, so 0 is pushed again each interval.
			if (mPreSpeed < 0) {
				mPreSpeed = 0;
			}

			Handler2D.updateSpeed(mPreSpeed);

			mUpdateSpeedInter = 0;
		}
	}

	/** 刷新名次 */
	private void updateRanking() {
		if (mPreRanking != mPlayerScore.ranking) {
			mPreRanking = mPlayerScore.ranking;
			Handler2D.updateRanking(mPreRanking);
			WLog.d("update ranking: " + mPreRanking);
		}
	}

	/** 刷新圈数 */
	private void updateCircles() {
		if (mPreCircle != mPlayerScore.getCircle()) {
			mPreCircle = mPlayerScore.getCircle();

			// Laps at or beyond the total are not shown: with 3 laps, counts 0, 1 and 2 are
			// pushed, and reaching 3 pushes nothing and shows no toast.
			if (mPreCircle < mTotalCircles) {

				int circle = mPreCircle > 0 ? mPreCircle : 0;
				Handler2D.updateCurrentCircle(circle);

				// show single circle score
				if (mPreCircle > 0) {
					showSingleCircleScore();
				}
			}
		}
	}

	/** 刷新总圈数 */
	private void updateTotalCircles() {
		// The flag is not cleared by reset, so the total is sent once per instance.
		if (!mHasUpdatedTotalCircles) {
			Handler2D.updateTotalCircle(mTotalCircles);
			mHasUpdatedTotalCircles = true;
		}
	}

}
