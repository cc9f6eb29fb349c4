/*
 * Tests the track selection screen, reached from the menu through the car screen. It checks that
 * the first track opens on map 1. It checks that whether the next entries are open depends on the
 * ranking saved for map 1: 4 keeps them closed, 3 opens them. A closed entry leads to a ticket
 * prompt or an unlock-all payment prompt, and that payment answers unpaid. The tests also cover a
 * race that posts MSG_ENTRY_RACE when the next track is closed, and autoEnterGame, which skips the
 * selection screen once.
 */
package com.belletra.jsbc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.TextView;

import com.belletra.f3d.util.WooUtils;
import com.belletra.jsbc.main.RaceActivity;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;
import com.belletra.jsbc.view2d.selectmap.SelectMap;
import com.belletra.jsbc.view2d.util.Util;
import com.foyo.hmjz2miniex.egame.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class TrackTest extends GameTestBase {

	private void toSelectMap() {
		toMenu();
		device.click("main_begin");
		device.click("next");
		assertTrue(device.activity() instanceof SelectMap);
	}

	private String text(int id) {
		return ((TextView) device.activity().findViewById(id)).getText().toString();
	}

	private static String dialogMessage() {
		return shadowOf((AlertDialog) Device.dialog()).getMessage().toString();
	}

	/**
	 * Writes straight into the map record held in memory; the screen reads it when it shows an
	 * entry.
	 */
	private static void setRanking(int mapId, int ranking) {
		Util.findMap(mapId).put("ranking", ranking);
	}

	@Test
	public void anOpenTrackStartsTheRaceWithItsMapId() {
		// The first entry is map 1 and already open, and starting it sets MAP_ID to 1 and
		// GALLERY_ID to 0.
		toSelectMap();
		assertEquals("赛道1", text(R.id.map_name));
		assertEquals("已开启", text(R.id.map_lock));
		device.click("map_begin");
		assertTrue(device.activity() instanceof RaceActivity);
		assertEquals(1, PlayerInfo.MAP_ID);
		assertEquals(0, PlayerInfo.GALLERY_ID);
	}

	@Test
	public void aTrackOpensAfterTheTopThreeOnTheOneBeforeAndOtherwiseOffersUnlocking() {
		toSelectMap();
		// A rank of 4 on map 1 is outside the top three, so the next two entries stay closed.
		setRanking(1, 4);
		device.click("map_right");
		assertEquals("黄金赛道1", text(R.id.map_name));
		assertEquals("未开启", text(R.id.map_lock));
		device.click("map_begin");
		// The closed gold track offers a ticket, which is declined.
		assertTrue(dialogMessage().contains("门票"));
		device.button("negative");
		device.click("map_right");
		assertEquals("赛道2", text(R.id.map_name));
		device.click("map_begin");
		// The closed second track offers to open all tracks. The two confirmations reach the
		// payment, which fails, so the screen stays on track selection.
		assertTrue(dialogMessage().contains("开启全部赛道"));
		device.button("positive");
		device.button("positive");
		assertEquals("支付失败！", ShadowToast.getTextOfLatestToast());
		assertTrue(device.activity() instanceof SelectMap);

		// With rank 3 on map 1, both the gold track and track 2 show as open.
		setRanking(1, 3);
		device.click("map_left");
		assertEquals("黄金赛道1", text(R.id.map_name));
		assertEquals("已开启", text(R.id.map_lock));
		device.click("map_right");
		assertEquals("赛道2", text(R.id.map_name));
		assertEquals("已开启", text(R.id.map_lock));
	}

	@Test
	public void leavingARaceForAClosedNextTrackSaysWhyItIsClosed() {
		toSelectMap();
		device.click("map_begin");
		// The message is posted while map 1 is still unranked, so the game returns to selection on
		// the gold track with a dialog about the top three.
		WooUtils.mainThreadHandler.sendEmptyMessage(RaceActivity.MSG_ENTRY_RACE);
		device.settle();
		assertTrue(device.activity() instanceof SelectMap);
		assertEquals("黄金赛道1", text(R.id.map_name));
		assertTrue(dialogMessage().contains("前三名"));
	}

	@Test
	public void autoEnterGameEntersTheChosenTrackAtOnce() {
		toMenu();
		// With the flag set, the step after the car screen goes straight into the race, and the
		// flag is cleared for the next time.
		PlayerInfo.autoEnterGame = true;
		device.click("main_begin");
		device.click("next");
		assertTrue(device.activity() instanceof RaceActivity);
		assertFalse(PlayerInfo.autoEnterGame);
	}
}
