/*
 * Component counting the gold points a car collects; reset sets it back to zero.
 */
package com.belletra.jsbc.play;

import com.belletra.f3d.entity.Component;

/**
 * 金币赛中吃到的金币
 */
public class ComPrize extends Component {
	public int gold;

	@Override
	public ComponentType getType() {
		return ComponentType.PRIZE;
	}

	@Override
	public void reset() {
		gold = 0;
	}
}
