/*
 * Tests the gold race on the second gallery track, entered through the menu and started without
 * the countdown. The player's gold is read from the car's prize component. The payout follows one
 * traced case: 3000 gold collected, doubled by the multiplier to 6000, against a stored best of
 * 1000, adds 5000 to the money and makes 6000 the new best. The item buttons for time, attraction
 * and nitrogen are each checked by their visible effect, and the side wall is checked to stop the
 * car as in a normal race.
 */
package com.belletra.jsbc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.belletra.f3d.entity.Component;
import com.belletra.jsbc.play.ComPrize;
import com.belletra.jsbc.play.Race;
import com.belletra.jsbc.play.goldrace.GoldRace;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;
import com.belletra.jsbc.view2d.selectmap.SelectMap;
import com.foyo.hmjz2miniex.egame.R;

import org.junit.Test;

public class GoldRaceTest extends RaceTestBase {

	/**
	 * Reads the gold counter from the PRIZE component of the current race's player car.
	 */
	private static int gold() {
		return ((ComPrize) race().getPlayerCar().getComponent(Component.ComponentType.PRIZE)).gold;
	}

	private String text(int id) {
		return ((TextView) device.activity().findViewById(id)).getText().toString();
	}

	@Test
	public void goldIsCollectedAgainstTheClockAndOnlyTheDoubledGainOverTheBestIsPaid() {
		enterTrack(1);
		assertEquals(50, PlayerInfo.MAP_ID);
		// A previous best of 1000 makes the payout the difference over it rather than the full
		// amount.
		PlayerInfo.mLastGetGoldNumRack50 = 1000;
		int money = PlayerInfo.getMoney();
		startRace();
		assertTrue(race() instanceof GoldRace);
		// Doubling is bought before the race ends, so the final payout uses the multiplier.
		device.click("game_double");
		// Checked every 10 frames, for at most 1400 frames.
		framesUntil(new Condition() {
			@Override
			public boolean holds() {
				return race().getCurrentState() == Race.State.FINISH;
			}
		}, 1400);
		assertEquals(3000, gold());
		assertEquals(2, GoldRace.PRIZE_MULIT);
		// The finish menu shows only after some idle time, not on the frame the race finishes.
		device.idle(200);
		assertTrue(device.activity().findViewById(R.id.gold_finish_menu).isShown());
		// 3000 gold times 2 is 6000, minus the best of 1000, so the money grows by 5000.
		assertEquals(money + 6000 - 1000, PlayerInfo.getMoney());
		assertEquals(6000, PlayerInfo.mLastGetGoldNumRack50);

		device.click("gold_finish_menu");
		assertTrue(device.activity() instanceof SelectMap);
	}

	@Test
	public void goldItemsAddTimeDrawGoldInAndSpeedTheCar() {
		enterTrack(1);
		startRace();
		device.frames(10);
		String before = text(R.id.game_time);
		device.click("game_add_time");
		device.frames(10);
		// After the time item, the clock text must start with the expected prefix; the reading
		// taken before is added to the failure message.
		assertTrue(text(R.id.game_time) + " after " + before, text(R.id.game_time).startsWith("时间：0 : 5"));

		device.click("game_attract");
		device.frames(20);
		// After 20 frames of attraction the gold must reach at least 2000, and the car must be
		// past z = -1300.
		assertTrue(gold() >= 2000);
		assertTrue(position(race().getPlayerCar()).z < -1300);

		device.click("game_nitrogen");
		device.frames(2);
		// Two frames are enough for nitrogen to lift the maximum speed above 500.
		assertTrue(move(race().getPlayerCar()).getMaxSpeed() > 500);
	}

	@Test
	public void theWallStopsTheCarInAGoldRaceToo() {
		enterTrack(1);
		startRace();
		// Holding the right half of the screen steers the car toward the wall.
		device.touchDown(false);
		// Starting at the lowest float means the first sample always replaces it.
		float maxX = -Float.MAX_VALUE;
		for (int i = 0; i < 20; i++) {
			device.frames(10);
			maxX = Math.max(maxX, position(race().getPlayerCar()).x);
		}
		// Uses the same 30-unit window in front of x = -1900 as the normal-race wall test.
		assertTrue(maxX > -1930 && maxX < -1900);
	}
}
