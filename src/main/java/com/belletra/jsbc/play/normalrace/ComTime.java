/*
 * Adds each delta to a running total that value() returns.
 */
package com.belletra.jsbc.play.normalrace;

import com.belletra.f3d.entity.Component;

public class ComTime extends Component{
	private long mValue;

	@Override
	public ComponentType getType() {
		return ComponentType.TIME;
	}
	
	public void increase(long delta){
		mValue += delta;
	}
	
	public long value(){
		return mValue;
	}

}
