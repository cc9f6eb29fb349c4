/*
 * Timed effects on a game entity: create builds the subclass for a type, start fills the remaining
 * time with one full duration and runs onStart, update counts it down each frame and calls stop at
 * zero, which clears the time and runs onStop.
 */
package com.belletra.jsbc.car;

import com.belletra.f3d.debug.WLog;
import com.belletra.f3d.entity.GameEntity;

public abstract class Buff {
	private boolean mIsStart;
	private long mRemanentTime;
	private BuffType mType;

	Buff(BuffType type) {
		super();
		mType = type;
	}

	public static Buff create(BuffType type) {
		switch (type) {
		case SPEED:
			return new BuffSpeed(type);
		default:
			throw new RuntimeException("不支持的Buffer类型：" + type);
		}
	}

	public final BuffType getBufferType() {
		return mType;
	}

	public abstract long getFullContinueTime();

	/**
	 * 获取剩余时间
	 * 
	 * @return
	 */
	public final long getRemanentTime() {
		return mRemanentTime;
	}

	/**
	 * buffer是否已经开始
	 * 
	 * @return
	 */
	public final boolean isStart() {
		return mIsStart;
	}

	/**
	 * 已经生效，再次获得
	 */
	public void reAdded() {
		// Extending an active buff adds one full duration to what is left, e.g. 2000 left plus a
		// full 5000 gives 7000, and onStart is not run again.
		WLog.d("buffer " + getBufferType() + " reAdded!");
		// 追加一次完整持续时间
		mRemanentTime += getFullContinueTime();
	}

	/**
	 * 设置剩余时间
	 * 
	 * @param remanentTime
	 */
	public final void setRemanentTime(long remanentTime) {
		mRemanentTime = remanentTime;
	}

	/**
	 * 激活
	 * 
	 * @param who
	 */
	public final void start(GameEntity who) {
		mIsStart = true;
		mRemanentTime = getFullContinueTime();
		onStart(who);
	}

	/**
	 * 停止
	 * 
	 * @param who
	 */
	public final void stop(GameEntity who) {
		mIsStart = false;
		mRemanentTime = 0;
		onStop(who);
	}

	/**
	 * 更新
	 * 
	 * @param who
	 * @param updateTime
	 */
	public void update(GameEntity who, long updateTime) {
		if (mIsStart) {
			mRemanentTime -= updateTime;
			// Clamping keeps the time from going negative, so a frame longer than what remains
			// ends at 0 and stops the buff in this same update.
			if (mRemanentTime < 0) {
				mRemanentTime = 0;
			}

			if (mRemanentTime <= 0) {
				stop(who);
			}
		}
	}

	protected void onStart(GameEntity who) {
	}

	protected void onStop(GameEntity who) {
	}

	public enum BuffType {
		SPEED;
	}
}
