/*
 * Settings screen with three toggles: music, vibration, and touch or tilt control. Each click
 * flips one PlayerInfo value, saves the whole save at once and redraws the three labels from
 * PlayerInfo.
 */
package com.belletra.jsbc.view2d.set;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.foyo.hmjz2miniex.egame.R;
import com.belletra.f3d.audio.AudioPlayer;
import com.belletra.f3d.audio.SoundPlayer;
import com.belletra.jsbc.view2d.help.Help;
import com.belletra.jsbc.view2d.init2d.Init;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;

/**
 * 设置: 音乐开关, 震动开关, 重力感应或触屏操作, 都存入存档
 */
public class Set extends Help {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_activity);
		refresh();
	}

	public void music(View v) {
		PlayerInfo.isVoiceEnable = !PlayerInfo.isVoiceEnable;
		// Enabling music also enables sound effects and restarts the looping menu track; disabling
		// turns both players off.
		if (PlayerInfo.isVoiceEnable) {
			AudioPlayer.getSingleton().enable();
			SoundPlayer.getSingleton().enableSound();
			AudioPlayer.getSingleton().play(R.raw.game_2d, true);
		} else {
			AudioPlayer.getSingleton().disable();
			SoundPlayer.getSingleton().disableSound();
		}
		saveAndRefresh();
	}

	public void vibrate(View v) {
		PlayerInfo.isVibEnable = !PlayerInfo.isVibEnable;
		saveAndRefresh();
	}

	public void operation(View v) {
		// Any value other than touch becomes touch, so only the touch mode flips to sensor.
		PlayerInfo.OperationMode = PlayerInfo.OperationMode == PlayerInfo.OPERATION_MODE_TOUCH ? PlayerInfo.OPERATION_MODE_SENSOR
				: PlayerInfo.OPERATION_MODE_TOUCH;
		saveAndRefresh();
	}

	/**
	 * Every toggle is saved immediately, before the labels are redrawn.
	 */
	private void saveAndRefresh() {
		Init.save(this);
		refresh();
	}

	private void refresh() {
		((TextView) findViewById(R.id.set_music)).setText(PlayerInfo.isVoiceEnable ? "音乐：开" : "音乐：关");
		((TextView) findViewById(R.id.set_vibrate)).setText(PlayerInfo.isVibEnable ? "震动：开" : "震动：关");
		((TextView) findViewById(R.id.set_operation))
				.setText(PlayerInfo.OperationMode == PlayerInfo.OPERATION_MODE_TOUCH ? "操作：触屏" : "操作：重力感应");
	}
}
