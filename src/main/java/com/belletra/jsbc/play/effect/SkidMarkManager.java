/*
 * Draws skid marks from a fixed pool of eight hidden planes added to the world at construction.
 * showSkidmarkOnce opens an 800 ms window. While it lasts, update moves the next plane in the ring
 * under the car every 100 ms, so once all eight are used the oldest mark is reused.
 */
package com.belletra.jsbc.play.effect;

import com.threed.jpct.Object3D;
import com.threed.jpct.Primitives;
import com.threed.jpct.World;

/**
 * 刹车痕: 显示一次时, 在一段时间内每隔一小段时间在车下留下一块痕迹, 痕迹循环使用
 */
public class SkidMarkManager {
	private static final int MAX_MARKS = 8;
	/** 一次刹车痕持续的时间 */
	private static final long SKID_TIME = 800;
	/** 两块痕迹之间的时间 */
	private static final long MARK_INTERVAL = 100;

	private final Object3D[] mMarks = new Object3D[MAX_MARKS];
	private long mRemainTime;
	private long mSinceLastMark;
	private int mNext;

	public SkidMarkManager(World world) {
		for (int i = 0; i < MAX_MARKS; i++) {
			mMarks[i] = Primitives.getPlane(1, 6);
			mMarks[i].rotateX((float) (Math.PI / 2));
			mMarks[i].setTexture("skidmark");
			mMarks[i].setVisibility(false);
			world.addObject(mMarks[i]);
		}
	}

	public void reset() {
		stopSkidMark();
		for (Object3D mark : mMarks) {
			mark.setVisibility(false);
		}
	}

	public void showSkidmarkOnce() {
		mRemainTime = SKID_TIME;
		// Starting at a full interval makes the first update drop a mark at once.
		mSinceLastMark = MARK_INTERVAL;
	}

	public void stopSkidMark() {
		mRemainTime = 0;
	}

	public void update(Object3D car, long delta) {
		if (mRemainTime <= 0) {
			return;
		}
		mRemainTime -= delta;
		mSinceLastMark += delta;
		// Example with 16 ms frames: a mark on the first update, then another after every seventh
		// update (7 × 16 = 112 ms, which is at least 100).
		if (mSinceLastMark >= MARK_INTERVAL) {
			mSinceLastMark = 0;
			Object3D mark = mMarks[mNext];
			mNext = (mNext + 1) % MAX_MARKS;
			// Clearing first makes the offset below place the plane's centre exactly on the car's
			// centre.
			mark.clearTranslation();
			mark.translate(car.getTransformedCenter().calcSub(mark.getTransformedCenter()));
			mark.setVisibility(true);
		}
	}
}
