/*
 * Turns a car's progress into one comparable number for ranking, and records its lap times.
 * calcCircle counts laps when the car moves past the start position's z. calcScore measures
 * progress inside a lap in three stages, split at the x of a high and a low track point. init must
 * run before scoring or timing, since it builds the lap-time array; ranking is a plain field
 * written from elsewhere.
 */
package com.belletra.jsbc.play.normalrace;

import com.belletra.f3d.debug.WLog;
import com.belletra.f3d.entity.Component;
import com.threed.jpct.SimpleVector;

public class ComScore extends Component {
	/**
	 * Each counted lap adds 1,000,000, so lap count outweighs any score within a lap.
	 */
	private static final int CIRCLE_SCROE = 1000000;

	/** 存储圈数的花费的时间 */
	private long[] mCircleTimes;
	/** 当前到过的半圈的次数 */
	private int mCurrentHalfCircle = 0;
	/** 初始化是否在左边 */
	private boolean mStartInLeft = true;
	/** 最高的顶点 */
	private SimpleVector mHighPoint;
	/** 最低的顶点 */
	private SimpleVector mLowPoint;
	/** 一半圈的分数 */
	private float mHalfScore;
	/** 当前的分数 */
	private float mScore;
	/**
	 * Stays −1 until calcCircle first reports a crossing.
	 */
	private int mCircle = -1;
	/**
	 * True while the car is at or before the start z; a lap counts only on the change to beyond
	 * it, so staying past it counts once.
	 */
	private boolean mBefore = true;
	public int ranking;
	/** 总共的圈数 */
	private int mTotalCircles;
	
	/** 记录玩家的总共花费的时间 */
	private long mTotalTime;

	public int getHalfCircle() {
		return mCurrentHalfCircle;
	}

	public float getScore() {
		return mScore;
	}

	@Override
	public ComponentType getType() {
		return ComponentType.SCORE;
	}

	public void init(SimpleVector highPoint, SimpleVector lowPoint, boolean isStartInLeft, int totoalCircles) {
		mHighPoint = SimpleVector.create(highPoint);
		mLowPoint = SimpleVector.create(lowPoint);
		// Example: high z 500 and low z −300 give 500 + 800 + 20000 = 21300 per half-lap band.
		mHalfScore = mHighPoint.z + (mHighPoint.z - mLowPoint.z) + 20000F;
		mStartInLeft = isStartInLeft;
		mTotalCircles = totoalCircles;
		mCircleTimes = new long[mTotalCircles];
	}

	/**
	 * Returns true only on the call where the car goes from start z or less to beyond it; it also
	 * resets the half-lap stage to 0.
	 */
	public final boolean calcCircle(final SimpleVector startPos,
			final SimpleVector currentPos) {
		if (currentPos.z > startPos.z) {
			if (mBefore) {
				mCircle += 1;
				mBefore = false;
				mCurrentHalfCircle = 0;
				return true;
			} else {
				return false;
			}
		}
		mBefore = true;
		return false;
	}

	/**
	 * 计算每圈时间的接口
	 */
	public void calcCircleTime(long raceTime) {
		int i = getCircle();
		// Skips circle 0 or −1, circles beyond the total, and laps already timed, so each lap is
		// written once. Example: lap times {30000, 0}, circle 2 and raceTime 62000 give lap 2 =
		// 32000.
		if (i <= 0 || i > mTotalCircles || mCircleTimes[i - 1] != 0) {
			return;
		}
		long time = 0;
		for (int j = 0; j < i - 1; j++) {
			time += mCircleTimes[j];
		}
		mCircleTimes[i - 1] = raceTime - time;
		mTotalTime += mCircleTimes[i - 1];
		WLog.d("circle " + i + " time: " + mCircleTimes[i - 1]);
	}

	public int getCircle() {
		return mCircle;
	}
	
	/**
	 * @param index 
	 * 		第几圈
	 * @return 第index圈的时间
	 */
	public long getCircleTime(int index) {
		return mCircleTimes[index];
	}

	/**
	 * @return 功获得的总时间
	 */
	public long getTotalTime() {
		return mTotalTime;
	}
	
	@Override
	public void reset() {
		super.reset();
		mScore = 0;
		mCurrentHalfCircle = 0;
		mBefore = true;
		mCircle = -1;
		mTotalTime = 0;
		for (int i = 0; i < mTotalCircles; i++) {
			mCircleTimes[i] = 0;
		}
	}

	public float setScore() {
		return mScore;
	}

	public void calcScore(SimpleVector currentPos) {
		/*
		 * 计算现在进行了一半还是具体进行了几圈 为了更好的比较 所以分成3个阶段
		 */
		mScore = currentPos.z;
		// Stage 0 lasts until x passes the high point's x and stage 1 until it passes the low
		// point's x, with the direction set by the start side. In stage 1 z is subtracted, so the
		// score rises as z falls. Example: stage 1, half 21300, z 200 give 21100.
		switch (mCurrentHalfCircle) {
		case 0:
			if (mStartInLeft) {
				if (currentPos.x < mHighPoint.x) {
					mCurrentHalfCircle += 1;
					mScore = mCurrentHalfCircle * mHalfScore - mScore;
				} else {
					mScore = mCurrentHalfCircle * mHalfScore + mScore;
				}
			} else {
				if (currentPos.x > mHighPoint.x) {
					mCurrentHalfCircle += 1;
					mScore = mCurrentHalfCircle * mHalfScore - mScore;
				} else {
					mScore = mCurrentHalfCircle * mHalfScore + mScore;
				}
			}
			break;
		case 1:
			if (mStartInLeft) {
				if (currentPos.x > mLowPoint.x) {
					mCurrentHalfCircle += 1;
					mScore = mCurrentHalfCircle * mHalfScore + mScore;
				} else {
					mScore = mCurrentHalfCircle * mHalfScore - mScore;
				}
			} else {
				if (currentPos.x < mLowPoint.x) {
					mCurrentHalfCircle += 1;
					mScore = mCurrentHalfCircle * mHalfScore + mScore;
				} else {
					mScore = mCurrentHalfCircle * mHalfScore - mScore;
				}
			}
			break;
		case 2:
			mScore = mCurrentHalfCircle * mHalfScore + mScore;
			break;
		default:
			break;
		}
		// Before the first crossing, circle −1 subtracts 1,000,000.
		mScore += mCircle * CIRCLE_SCROE;
	}
}
