/*
 * A component holding the player's control mode and device tilt, registered under the CONTROLLER
 * type.
 */
package com.belletra.jsbc.play;

import com.belletra.f3d.entity.Component;

/**
 * 玩家的操纵方式和手机的倾斜角
 */
public class ComController extends Component {
	/** PlayerInfo.OPERATION_MODE_SENSOR 或 OPERATION_MODE_TOUCH */
	public int controlType;
	/** 手机倾斜的角度, 弧度 */
	public float devicePitch;

	@Override
	public ComponentType getType() {
		return ComponentType.CONTROLLER;
	}
}
