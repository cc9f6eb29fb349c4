/*
 * Holds at most one pending weapon together with a countdown in milliseconds. setWeapon arms it
 * with a random delay below 4000 ms, and update subtracts each frame's delta. Once the countdown
 * reaches zero, update fires the weapon through Handler3D. reset disarms it.
 */
package com.belletra.jsbc.play;

import com.belletra.f3d.entity.Component;
import com.belletra.jsbc.util.Handler3D;

import java.util.Random;

/**
 * AI component：在随机延迟之后替GameEntity使用获得的武器
 */
public class ComAI extends Component {
	/** 最大的随机延迟时间，单位为毫秒*/
	private static final int MAX_DELAY_TIME = 4000;
	//随机数发生器
	private static final Random random = new Random(System.currentTimeMillis());
	//需要在之后释放的武器
	private String weapon = null;
	//武器还剩下多长时间到发射时间
	private int timeLeft = -1;
	
	@Override
	public ComponentType getType() {
		return ComponentType.AI;
	}

	
	/**
	 * 会设定一个随机的时间内使用武器
	 * @param name
	 */
	public void setWeapon(String name) {
		weapon = name;
		//生成一个随机数，作为准备使用武器的剩余时间（毫秒）
		timeLeft = random.nextInt(MAX_DELAY_TIME);
	}
	
	@Override
	public void reset() {
		weapon = null;
		timeLeft = -1;
	}

	public void update(long delta) {
		if(timeLeft < 0 || weapon == null)
			return;
		timeLeft -= delta;
		if(timeLeft <= 0){
			//工具不会为空 - 之前已经选择过
			Handler3D.useItem(weapon, getParentGameEntity());
			// After firing, the weapon is cleared, so later updates return early until setWeapon
			// is called again.
			weapon = null;
		}
	}

}
