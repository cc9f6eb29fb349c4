/*
 * Runs on the background thread started by GameViewManager.showStartView. Each step waits out any
 * activity pause, posts its text and sound to the main thread, and sleeps one second; a final step
 * hides the text, plays the motor sound and calls Handler3D.startRace. It stops early, without
 * starting the race, when the manager has been replaced or released or when the main handler is
 * gone.
 */
package com.belletra.jsbc.view2d.game;

import com.foyo.hmjz2miniex.egame.R;
import com.belletra.f3d.audio.SoundPlayer;
import com.belletra.f3d.util.ThreadUtils;
import com.belletra.f3d.util.WooUtils;
import com.belletra.jsbc.main.RaceActivity;
import com.belletra.jsbc.util.Handler3D;

/**
 * 开始比赛前的倒计时 3, 2, 1, GO, 然后开始比赛. 界面暂停时在 Start.class 上等待
 */
public class Start implements Runnable {
	private static final String[] TEXTS = { "3", "2", "1", "GO" };
	private static final int[] SOUNDS = { R.raw.three, R.raw.two, R.raw.one, R.raw.go };
	private static final long STEP_TIME = 1000;

	private final GameViewManager mManager;

	Start(GameViewManager manager) {
		mManager = manager;
	}

	@Override
	public void run() {
		// The loop makes five passes for four texts. Passes 0 to 3 show 3, 2, 1 and GO and each
		// sleeps 1000 ms; pass 4 hides the text with no sleep. The race therefore starts about
		// four seconds after launch, plus any time spent paused.
		for (int i = 0; i <= TEXTS.length; i++) {
			waitWhileScreenPaused();
			if (GameViewManager.getInstance() != mManager || WooUtils.mainThreadHandler == null) {
				return;
			}
			final String text = i < TEXTS.length ? TEXTS[i] : null;
			final int sound = i < TEXTS.length ? SOUNDS[i] : R.raw.motor;
			WooUtils.mainThreadHandler.post(new Runnable() {
				@Override
				public void run() {
					mManager.showStartText(text);
					SoundPlayer.getSingleton().playSound(sound);
				}
			});
			if (text != null) {
				ThreadUtils.sleep(STEP_TIME);
			}
		}
		Handler3D.startRace();
	}

	private static void waitWhileScreenPaused() {
		synchronized (Start.class) {
			// The flag is checked again after every wakeup on the Start.class monitor. An
			// interrupt ends the wait, and the countdown then carries on.
			while (RaceActivity.mActivityPause) {
				try {
					Start.class.wait();
				} catch (InterruptedException e) {
					return;
				}
			}
		}
	}
}
