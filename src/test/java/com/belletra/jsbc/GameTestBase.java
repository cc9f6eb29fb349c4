package com.belletra.jsbc;

import static org.junit.Assert.assertTrue;

import com.belletra.f3d.audio.AudioPlayer;
import com.belletra.f3d.audio.SoundPlayer;
import com.belletra.f3d.util.WooUtils;
import com.belletra.jsbc.components.AppPreloader;
import com.belletra.jsbc.config.Console;
import com.belletra.jsbc.main.BaseActivity;
import com.belletra.jsbc.main.MainActivity;
import com.belletra.jsbc.main.RaceActivity;
import com.belletra.jsbc.play.RaceManager;
import com.belletra.jsbc.thridparty.Fee;
import com.belletra.jsbc.thridparty.report.Report;
import com.belletra.jsbc.view2d.game.GameViewManager;
import com.belletra.jsbc.view2d.init2d.Init;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;
import com.belletra.jsbc.view2d.util.Util;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Each test starts the game afresh, as a new process would: Robolectric keeps the app's static
 * fields between tests, so they are put back here.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public abstract class GameTestBase {
	protected Device device;

	/**
	 * Writes a static field by reflection, private ones included. A renamed or missing field fails
	 * the test with a RuntimeException rather than being skipped.
	 */
	static void setStatic(Class<?> cls, String name, Object value) {
		try {
			Field f = cls.getDeclaredField(name);
			f.setAccessible(true);
			f.set(null, value);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	/** What a new process starts with. */
	static void newProcess() {
		// With these flags false, both activities run their one-time setup again on the next
		// start.
		setStatic(MainActivity.class, "mHasInited", false);
		setStatic(BaseActivity.class, "mHasInited", false);
		// The game installs its own crash handler on start. Clearing it lets each start install a
		// fresh one instead of keeping the previous test's.
		Thread.setDefaultUncaughtExceptionHandler(null);
		setStatic(AudioPlayer.class, "sInstance", null);
		setStatic(SoundPlayer.class, "sInstance", null);
		setStatic(Fee.class, "sInstance", null);
		setStatic(Report.class, "mCreated", false);
		setStatic(RaceManager.class, "mCurrentRace", null);
		setStatic(AppPreloader.class, "dialog", null);
		setStatic(GameViewManager.class, "sInstance", null);
		// The race sets this handler and clears it when it is left, so a test that ends mid-race
		// would otherwise pass it on.
		WooUtils.mainThreadHandler = null;
		RaceActivity.mActivityPause = false;
		Util.beforeTryCarSelectedCarId = -1;
		Console.allRaceSetTo_1_Circle = false;
		PlayerInfo.autoEnterGame = false;
		Init.Voice = false;
	}

	/**
	 * The statics must be reset before the device starts, so the new start sees them as a new
	 * process would.
	 */
	@Before
	public void startGame() {
		newProcess();
		device = new Device().start();
	}

	@After
	public void stopGame() {
		device.stop();
	}

	/** Takes the first-run gift, which leaves the main menu showing. */
	protected void toMenu() {
		assertTrue(device.click("newFreePlayer"));
	}

	/** Starts the game again in a new process; the save file stays. */
	protected void restartProcess() {
		// The device is stopped before the statics are reset. The save file is not touched, so the
		// next start loads it.
		device.stop();
		newProcess();
		device = new Device().start();
	}

	protected static android.content.Context app() {
		return RuntimeEnvironment.getApplication();
	}
}
