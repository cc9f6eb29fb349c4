package com.belletra.jsbc;

import static org.junit.Assert.assertTrue;

import com.belletra.f3d.entity.ComModel3D;
import com.belletra.f3d.entity.ComMove;
import com.belletra.f3d.entity.Component;
import com.belletra.f3d.entity.GameEntity;
import com.belletra.jsbc.main.RaceActivity;
import com.belletra.jsbc.play.Race;
import com.belletra.jsbc.play.RaceManager;
import com.belletra.jsbc.util.Handler3D;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;
import com.belletra.jsbc.view2d.util.Util;
import com.threed.jpct.SimpleVector;

/**
 * Races entered from the main menu through car and track selection.
 */
public abstract class RaceTestBase extends GameTestBase {

	/** Enters the track at the gallery position, opening it first. */
	protected void enterTrack(int gallery) {
		toMenu();
		// The map is opened first so a track still locked can be entered.
		Util.openMap(Util.galleryID2MapID(gallery));
		// Setting the gallery directly makes track selection start on it.
		PlayerInfo.GALLERY_ID = gallery;
		device.click("main_begin");
		device.click("next");
		device.click("map_begin");
		assertTrue(device.activity() instanceof RaceActivity);
	}

	/** Loads the track and starts the race without waiting for the countdown. */
	protected void startRace() {
		// Three frames finish loading. Handler3D.startRace skips the countdown, and one frame
		// applies it.
		device.frames(3);
		Handler3D.startRace();
		device.frames(1);
	}

	protected static Race race() {
		return RaceManager.getCurrentRace();
	}

	protected static SimpleVector position(GameEntity car) {
		return ((ComModel3D) car.getComponent(Component.ComponentType.MODEL3D)).position();
	}

	protected static ComMove move(GameEntity car) {
		return (ComMove) car.getComponent(Component.ComponentType.MOVE);
	}

	protected interface Condition {
		boolean holds();
	}

	/** Holds the left half of the screen, which drives the car in a circle, until the race is over. */
	protected void driveToFinish() {
		// Holding the left half keeps the car circling. With one lap per race, this reaches the
		// finish within 1200 frames.
		device.touchDown(true);
		framesUntil(new Condition() {
			@Override
			public boolean holds() {
				return race().getCurrentState() == Race.State.FINISH;
			}
		}, 1200);
		device.touchUp();
	}

	/** Lets time pass until the condition holds, failing after maxMs. */
	protected void idleUntil(Condition condition, long maxMs) {
		// Conditions are checked every 200 ms, so the wait may overrun the moment they turn true
		// by up to 200 ms. One last check gives the failure message.
		for (long t = 0; t < maxMs && !condition.holds(); t += 200) {
			device.idle(200);
		}
		assertTrue("condition not met after " + maxMs + " ms", condition.holds());
	}

	/** Draws frames until the condition holds, failing after maxFrames. */
	protected void framesUntil(Condition condition, int maxFrames) {
		// Conditions are checked every 10 frames, so up to 9 extra frames may pass after one
		// starts to hold. The limit is effectively rounded up to a multiple of 10.
		for (int i = 0; i < maxFrames; i += 10) {
			if (condition.holds()) {
				return;
			}
			device.frames(10);
		}
		assertTrue("condition not met after " + maxFrames + " frames", condition.holds());
	}
}
