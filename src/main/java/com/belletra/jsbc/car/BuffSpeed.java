/*
 * Speed buff that raises the maximum speed of the entity's move component by a rate and an added
 * value while active, sets the current speed to that maximum, and puts the saved maximum back when
 * stopped.
 */
package com.belletra.jsbc.car;

import com.belletra.f3d.debug.WLog;
import com.belletra.f3d.entity.ComMove;
import com.belletra.f3d.entity.Component;
import com.belletra.f3d.entity.GameEntity;

public class BuffSpeed extends Buff {
	/**
	 * 速度提高率
	 */
	public static float BUFFED_SPEED_UP_RATE = 0;
	/**
	 * 速度提高值
	 */
	public static float BUFFED_SPEED_UP_VALUE = 0;
	/**
	 * 加速buff持续时间
	 */
	public static long BUFF_CONTINUE_TIME = 0;

	/**
	 * Maximum speed from before onStart, put back by onStop.
	 */
	private float mBackedUpMaxSpeed;

	BuffSpeed(BuffType type) {
		super(type);
	}

	@Override
	public long getFullContinueTime() {
		return BUFF_CONTINUE_TIME;
	}

	@Override
	protected void onStart(GameEntity who) {
		super.onStart(who);
		ComMove moveCom = (ComMove) who.getComponent(Component.ComponentType.MOVE);
		// 备份原有速度
		mBackedUpMaxSpeed = moveCom.getMaxSpeed();
		// 增加速度
		moveCom.setMaxSpeed(moveCom.getMaxSpeed() * BUFFED_SPEED_UP_RATE + BUFFED_SPEED_UP_VALUE);
		// Example: max 10, rate 1.5 and value 2 give a new max of 17, and the speed jumps to 17 at
		// once.
		moveCom.setSpeed(moveCom.getMaxSpeed());
	}

	@Override
	protected void onStop(GameEntity who) {
		super.onStop(who);
		ComMove moveCom = (ComMove) who.getComponent(Component.ComponentType.MOVE);
		if (mBackedUpMaxSpeed < moveCom.maxSpeed) {
			moveCom.setMaxSpeed(mBackedUpMaxSpeed);
		}
		WLog.d("buffspeed on stop");
	}
}
