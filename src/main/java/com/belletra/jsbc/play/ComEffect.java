/*
 * Per-car request flags that the play systems raise to trigger effects. CarEffectSystem sets the
 * skid mark, and ItemSystem sets the hit, aim and speed-up flags. reset turns all four off.
 */
package com.belletra.jsbc.play;

import com.belletra.f3d.entity.Component;

/**
 * 车上要显示的特效
 */
public class ComEffect extends Component {
	public boolean showSkidMarkEffect;
	public boolean showHittedEffect;
	public boolean showSpeedUpEffect;
	public boolean showAimEffect;

	@Override
	public ComponentType getType() {
		return ComponentType.EFFECT;
	}

	@Override
	public void reset() {
		showSkidMarkEffect = false;
		showHittedEffect = false;
		showSpeedUpEffect = false;
		showAimEffect = false;
	}
}
