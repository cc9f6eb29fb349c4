/*
 * Tests the 2D menu side of the game: the save file, the free, paid and hourly gifts, the help,
 * about, settings and store screens, code redemption, exit, and the playing-time and crash
 * reports. Most tests change some state and then call restartProcess to check that it was written
 * to the save rather than only held in memory. Payments go through EgamePay, which answers unpaid
 * unless a test calls answerNextPayWith right before the purchase, so only the paid-gift test sees
 * a success. Dialog and toast texts are compared as they appear on screen.
 */
package com.belletra.jsbc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import cn.egame.terminal.paysdk.EgamePay;

import com.belletra.f3d.audio.AudioPlayer;
import com.belletra.jsbc.main.MainActivity;
import com.belletra.jsbc.report.ReportHelper;
import com.belletra.jsbc.thridparty.report.Event;
import com.belletra.jsbc.thridparty.report.Report;
import com.belletra.jsbc.view2d.about.About;
import com.belletra.jsbc.view2d.dialog.MyDialogGiftNotice;
import com.belletra.jsbc.view2d.help.Help;
import com.belletra.jsbc.view2d.init2d.Init;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;
import com.belletra.jsbc.view2d.set.Set;
import com.belletra.jsbc.view2d.store.Store;
import com.belletra.jsbc.view2d.util.Util;
import com.foyo.hmjz2miniex.egame.R;

import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MainMenuTest extends GameTestBase {

	private View view(int id) {
		return device.activity().findViewById(id);
	}

	/**
	 * Casts the open dialog to AlertDialog, so the cast throws if another kind of dialog is
	 * showing, and reads its message through the Robolectric shadow.
	 */
	private static String dialogMessage() {
		return shadowOf((AlertDialog) Device.dialog()).getMessage().toString();
	}

	@Test
	public void firstRunLoadsDefaultsAndSavesThemForTheNextRun() throws Exception {
		// On a first run the free-gift panel is shown, and the save file already exists with the
		// default 1,000,000 gold.
		assertTrue(view(R.id.new_playerfree_layout).isShown());
		assertTrue(Util.isFileExist(Init.RECORD_SAVING_FILE, app()));
		assertEquals(1000000, PlayerInfo.getMoney());

		PlayerInfo.setMoney(1234);
		Init.save(app());
		restartProcess();
		assertEquals(1234, PlayerInfo.getMoney());

		// an unreadable save falls back to the defaults and is written again
		FileOutputStream out = app().openFileOutput(Init.RECORD_SAVING_FILE, Context.MODE_PRIVATE);
		// These bytes are not a save the loader can read.
		out.write(new byte[] { 0, 0, 0, 9, 1, 2 });
		out.close();
		restartProcess();
		assertEquals(1000000, PlayerInfo.getMoney());
		// The second restart reads the file written after the fallback, and it must load the same
		// defaults.
		restartProcess();
		assertEquals(1000000, PlayerInfo.getMoney());
	}

	@Test
	public void freeGiftClosesItsPanelAndIsSaved() {
		toMenu();
		assertTrue(view(R.id.begin_page).isShown());
		assertFalse(view(R.id.new_playerfree_layout).isShown());
		// Entering the menu claims the free gift and shows the success toast.
		assertEquals("领取成功！", ShadowToast.getTextOfLatestToast());
		restartProcess();
		// The flag stays cleared after a restart, so the claim was saved.
		assertFalse(PlayerInfo.mFreeNewPlayerGift);
		assertTrue(view(R.id.begin_page).isShown());
	}

	/** The activation panel, shown by MainActivity's own (unused) showNewPlayerGift. */
	private void showPaidGiftPanel() throws Exception {
		// Looked up by reflection and made accessible, so it can be called whatever its
		// visibility.
		Method show = MainActivity.class.getDeclaredMethod("showNewPlayerGift");
		show.setAccessible(true);
		show.invoke(device.activity());
	}

	@Test
	public void paidGiftIsGrantedOnlyWhenPaid() throws Exception {
		toMenu();
		showPaidGiftPanel();
		assertTrue(device.click("newPlayer"));
		// Without a success answer the payment fails, a failure dialog appears, and confirming it
		// hides the panel while the gift stays available.
		assertEquals("领取失败！", dialogMessage());
		device.button("positive");
		assertFalse(view(R.id.new_player_layout).isShown());
		assertTrue(PlayerInfo.mNewPlayerGift);

		int money = PlayerInfo.getMoney();
		showPaidGiftPanel();
		// Only this one payment succeeds; later ones answer unpaid again.
		EgamePay.answerNextPayWith(EgamePay.ANSWER_SUCCESS);
		assertTrue(device.click("newPayPlayer"));
		assertFalse(PlayerInfo.mNewPlayerGift);
		// The paid gift gives car 1 and 20000 gold, and the map at gallery 5 must then give 0 from
		// checkCanIntoThisRace. Car 1 is still owned after a restart.
		assertTrue(Util.hasCar(1));
		assertEquals(money + 20000, PlayerInfo.getMoney());
		assertEquals(0, Util.checkCanIntoThisRace(Util.galleryID2MapID(5)));
		restartProcess();
		assertTrue(Util.hasCar(1));
	}

	@Test
	public void closingThePaidGiftPanelShowsTheMenu() throws Exception {
		toMenu();
		showPaidGiftPanel();
		assertTrue(device.click("newClosePlayer"));
		assertTrue(view(R.id.begin_page).isShown());
	}

	@Test
	public void hourlyGiftGivesItemsAndSavesThem() {
		toMenu();
		// A last login two hours back makes the next start grant the hourly gift.
		PlayerInfo.mLastLoginDate = System.currentTimeMillis() - 2 * 60 * 60 * 1000;
		Init.save(app());
		int before = PlayerInfo.getItemSpeedUp() + PlayerInfo.getItemMissile() + PlayerInfo.getItemMine();
		restartProcess();
		assertTrue(Device.dialog() instanceof MyDialogGiftNotice);
		int after = PlayerInfo.getItemSpeedUp() + PlayerInfo.getItemMissile() + PlayerInfo.getItemMine();
		// The items are added when the notice opens, before its button is pressed.
		assertTrue(after > before);
		assertTrue(device.click("gift_get"));
		assertEquals(null, Device.dialog());
		restartProcess();
		// After claiming, a further restart keeps the counts and shows no new gift dialog.
		assertEquals(after, PlayerInfo.getItemSpeedUp() + PlayerInfo.getItemMissile() + PlayerInfo.getItemMine());
		assertEquals(null, Device.dialog());
	}

	@Test
	public void helpOpensAndBackReturns() {
		toMenu();
		device.click("help");
		assertTrue(device.activity() instanceof Help);
		device.back();
		assertTrue(device.activity() instanceof MainActivity);
	}

	@Test
	public void aboutOpensAndBackReturns() {
		toMenu();
		device.click("about");
		assertTrue(device.activity() instanceof About);
		device.click("about_back");
		assertTrue(device.activity() instanceof MainActivity);
	}

	@Test
	public void settingsAreKeptInTheSave() {
		toMenu();
		device.click("set");
		assertTrue(device.activity() instanceof Set);
		// Each click flips one setting: music off, vibration off, and control mode to sensor.
		// Turning the music off stops playback at once.
		device.click("set_music");
		device.click("set_vibrate");
		device.click("set_operation");
		assertFalse(AudioPlayer.getSingleton().isPlaying());
		restartProcess();
		assertFalse(PlayerInfo.isVoiceEnable);
		assertFalse(PlayerInfo.isVibEnable);
		assertEquals(PlayerInfo.OPERATION_MODE_SENSOR, PlayerInfo.OperationMode);
		assertFalse(AudioPlayer.getSingleton().isPlaying());
	}

	@Test
	public void menuMusicLoopsUntilMusicIsTurnedOff() {
		// Menu music is already playing at launch, before toMenu.
		assertTrue(AudioPlayer.getSingleton().isPlaying());
		toMenu();
		device.click("set");
		device.click("set_music");
		// Music stays off after leaving settings, and turning it on again restarts playback.
		device.back();
		assertFalse(AudioPlayer.getSingleton().isPlaying());
		device.click("set");
		device.click("set_music");
		assertTrue(AudioPlayer.getSingleton().isPlaying());
	}

	@Test
	public void storeSellsForGoldWhenThereIsEnoughAndBillingIsUnpaid() {
		toMenu();
		device.click("store");
		assertTrue(device.activity() instanceof Store);
		int missiles = PlayerInfo.getItemMissile();
		device.click("store_missile_gold");
		// One gold purchase gives 2 missiles for 200000 of the default 1,000,000.
		assertEquals(missiles + 2, PlayerInfo.getItemMissile());
		assertEquals(1000000 - 200000, PlayerInfo.getMoney());

		// With 100 gold the same purchase shows the not-enough-gold toast and adds nothing.
		PlayerInfo.setMoney(100);
		device.click("store_missile_gold");
		assertEquals("金币不够！", ShadowToast.getTextOfLatestToast());
		assertEquals(missiles + 2, PlayerInfo.getItemMissile());

		// The pay option asks for confirmation, then the unpaid answer shows the failure toast,
		// and the missile count stays as it was, also after a restart.
		device.click("store_missile_pay");
		device.button("positive");
		assertEquals("支付失败！", ShadowToast.getTextOfLatestToast());
		assertEquals(missiles + 2, PlayerInfo.getItemMissile());
		restartProcess();
		assertEquals(missiles + 2, PlayerInfo.getItemMissile());
	}

	@Test
	public void threeWrongCodesLockRedeemingForHalfAnHour() {
		toMenu();
		device.click("exchange");
		// Each of three invalid codes gets the invalid-code toast.
		for (int i = 0; i < 3; i++) {
			device.type("AB");
			device.button("positive");
			assertEquals("兑换码无效, 请重新输入兑换码.", ShadowToast.getTextOfLatestToast());
		}
		// The fourth confirmation, made with nothing typed, gets the lockout toast.
		device.button("positive");
		assertEquals("连续输入错误3次, 30分钟后再试!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void exitShowsTheGiftReminderSavesAndQuits() {
		toMenu();
		device.click("exit");
		// The exit dialog ends with the reminder about a gift on the next login.
		assertTrue(dialogMessage().endsWith("分钟后再次登录即可获得一份神秘礼物哦！"));
		// Money is changed while the dialog is open, so the 777 read after the restart shows the
		// save happens when the exit is confirmed.
		PlayerInfo.setMoney(777);
		device.button("positive");
		assertTrue(device.hasExited());
		restartProcess();
		assertEquals(777, PlayerInfo.getMoney());
	}

	@Test
	public void moreGamesLeavesTheMenuAsItIs() {
		toMenu();
		// More games does nothing, so the click leaves the menu activity in place with no dialog.
		assertTrue(device.click("gameMore"));
		assertTrue(device.activity() instanceof MainActivity);
		assertEquals(null, Device.dialog());
	}

	@Test
	public void playingTimeStandsStillWhileTheGameIsPaused() throws Exception {
		toMenu();
		// what an activity's onPause does
		ReportHelper.playPause();
		// The time read after the 50 ms sleep and the second playPause must equal, within 0.001,
		// the value read while paused.
		float paused = ReportHelper.getPlayingTime();
		Thread.sleep(50);
		ReportHelper.playPause();
		assertEquals(paused, ReportHelper.getPlayingTime(), 0.001f);
	}

	@Test
	public void uncaughtExceptionIsReportedWithMemoryFigures() {
		final Map<String, Object> report = new HashMap<String, Object>();
		// Captures the event id and parameters that the crash handler reports.
		Report.event = new Event() {
			@Override
			public void onEvent(Context context, String eventId, Map<String, Object> params) {
				report.put("id", eventId);
				report.putAll(params);
			}
		};
		// Calls the installed default handler directly instead of crashing a thread.
		Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),
				new NullPointerException());
		assertEquals("游戏崩溃", report.get("id"));
		// A NullPointerException is reported with the reason "NullPointer", a memory limit ending
		// in M, and a free-memory figure.
		assertEquals("NullPointer", report.get("原因"));
		assertTrue(report.get("内存上限").toString().endsWith("M"));
		assertNotEquals(null, report.get("系统空闲内存"));
	}
}
