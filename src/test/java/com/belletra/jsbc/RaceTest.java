/*
 * Tests normal races, mostly on the first track: loading and countdown, NPC waypoints, finishing
 * and its saved record and reward, speed pads, missiles, the wall, tilt steering, pause and
 * restart, NPC boosts, leaving to strengthen the car, going on after the last track, and the
 * try-car offer. Races are entered through RaceTestBase, which skips the countdown in startRace.
 * Its framesUntil and idleUntil poll a condition and fail once the limit is reached. Tests that
 * need a whole race set Console.allRaceSetTo_1_Circle for a single lap and hold the left half of
 * the screen until FINISH.
 */
package com.belletra.jsbc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ProgressBar;

import com.belletra.f3d.context.GameController;
import com.belletra.f3d.entity.Component;
import com.belletra.f3d.entity.GameEntity;
import com.belletra.f3d.util.WooUtils;
import com.belletra.jsbc.car.Buff;
import com.belletra.jsbc.components.AppPreloader;
import com.belletra.jsbc.config.Console;
import com.belletra.jsbc.main.RaceActivity;
import com.belletra.jsbc.play.ComBuff;
import com.belletra.jsbc.play.ComEffect;
import com.belletra.jsbc.play.Race;
import com.belletra.jsbc.play.normalrace.ComScore;
import com.belletra.jsbc.play.normalrace.ComWayPoint;
import com.belletra.jsbc.play.normalrace.NormalRace;
import com.belletra.jsbc.view2d.dialog.MyDialogTryCar;
import com.belletra.jsbc.view2d.init2d.Init;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;
import com.belletra.jsbc.view2d.selectmap.SelectMap;
import com.belletra.jsbc.view2d.streng.CarStreng;
import com.belletra.jsbc.view2d.util.Util;
import com.foyo.hmjz2miniex.egame.R;
import com.threed.jpct.SimpleVector;

import org.junit.Test;

public class RaceTest extends RaceTestBase {

	private View view(int id) {
		return device.activity().findViewById(id);
	}

	private static ComScore score(GameEntity car) {
		return (ComScore) car.getComponent(Component.ComponentType.SCORE);
	}

	/**
	 * Polls every 200 ms for at most 15000 ms until the result screen's bottom bar is shown.
	 */
	private void idleUntilTheResultScreen() {
		idleUntil(new Condition() {
			@Override
			public boolean holds() {
				return view(R.id.finish_bottom).isShown();
			}
		}, 15000);
	}

	/**
	 * Reads the ranking through toString, so it parses whether the map record stores a number or a
	 * string.
	 */
	private static int savedRanking(int mapId) {
		return Integer.parseInt(Util.findMap(mapId).get("ranking").toString());
	}

	@Test
	public void aTrackLoadsAndAfterTheCountdownTheNpcCarsDriveTheirWaypoints() {
		enterTrack(0);
		// Right after entering, the preloader is still running, and three frames later its bar
		// stands at 99 and loading has ended.
		assertTrue(AppPreloader.isLoding());
		ProgressBar progress = (ProgressBar) Device.dialog().findViewById(R.id.progressBar);
		device.frames(3);
		assertEquals(99, progress.getProgress());
		assertFalse(AppPreloader.isLoding());
		NormalRace race = (NormalRace) race();
		assertEquals(3, race.getNpcNum());
		// With no startRace call, the race waits in STOP for the countdown.
		assertEquals(Race.State.STOP, race.getCurrentState());

		// 4500 ms covers the countdown, and one frame lets the race switch to START.
		device.idle(4500);
		device.frames(1);
		assertEquals(Race.State.START, race.getCurrentState());
		// the NPC cars start ahead of the player
		assertEquals(4, score(race.getPlayerCar()).ranking);
		// Player and NPCs are compared while the first NPC drives on to its waypoint at index 2.
		SimpleVector playerStart = position(race.getPlayerCar());
		final ComWayPoint npcRoute = (ComWayPoint) race.getNpcCar(0).getComponent(Component.ComponentType.WAYPOINT);
		framesUntil(new Condition() {
			@Override
			public boolean holds() {
				return npcRoute.nextWayIndex == 2;
			}
		}, 400);
		// The player car has meanwhile moved more than 100 along z.
		assertTrue(position(race.getPlayerCar()).z > playerStart.z + 100);
	}

	@Test
	public void theLastLapEndsTheRaceWithTheResultScreenAndSavesIt() {
		Console.allRaceSetTo_1_Circle = true;
		enterTrack(0);
		device.frames(3);
		device.idle(4500);
		int money = PlayerInfo.getMoney();
		driveToFinish();
		// Rank and time are taken at FINISH, before the result screen shows them.
		int ranking = score(race().getPlayerCar()).ranking;
		long time = score(race().getPlayerCar()).getTotalTime();
		idleUntilTheResultScreen();
		// Gallery 0 is map 1: its saved ranking and time must be this race's, and the money must
		// grow by the map's reward for that rank.
		assertEquals(ranking, savedRanking(1));
		assertEquals(time, Util.checkIsHasMap(1));
		assertEquals(money + Util.getMapReward(1, ranking), PlayerInfo.getMoney());

		device.click("finish_menu");
		assertTrue(device.activity() instanceof SelectMap);
	}

	@Test
	public void aSpeedUpPadBuffsTheCarAndGivesItAnItem() {
		enterTrack(0);
		startRace();
		final GameEntity player = race().getPlayerCar();
		// The car is driven until it passes z = -1100, over the speed-up pad.
		framesUntil(new Condition() {
			@Override
			public boolean holds() {
				return position(player).z > -1100;
			}
		}, 400);
		assertTrue(((ComBuff) player.getComponent(Component.ComponentType.BUFF)).hasBuff(Buff.BuffType.SPEED));
		assertTrue(move(player).getMaxSpeed() > 500);
		assertTrue(view(R.id.game_random_item).isShown());
	}

	@Test
	public void aMissileFromThePlayerSlowsTheCarItHits() {
		enterTrack(0);
		startRace();
		// 60 frames get the race moving before the missile is fired.
		device.frames(60);
		int missiles = PlayerInfo.getItemMissile();
		device.click("game_missile");
		assertEquals(missiles - 1, PlayerInfo.getItemMissile());
		final Race race = race();
		// Holds each NPC's speed from the previous check, 10 frames earlier, starting at 0 so the
		// first check cannot pass.
		final float[] speeds = new float[race.getNpcNum()];
		framesUntil(new Condition() {
			@Override
			public boolean holds() {
				for (int i = 0; i < speeds.length; i++) {
					float speed = move(race.getNpcCar(i)).currentSpeed;
					// A hit counts when an NPC shows the hit effect and its speed drops below half
					// of the previous sample.
					if (((ComEffect) race.getNpcCar(i).getComponent(Component.ComponentType.EFFECT)).showHittedEffect
							&& speed < speeds[i] / 2) {
						return true;
					}
					speeds[i] = speed;
				}
				return false;
			}
		}, 300);
		assertTrue(view(R.id.success_notice).isShown());
	}

	@Test
	public void theWallStopsTheCarAndTurnsItAside() {
		enterTrack(0);
		startRace();
		final GameEntity player = race().getPlayerCar();
		device.touchDown(false);
		// in 200 frames, turning right on its own the car would reach x = -1505; the wall's face is
		// at x = -1900. Later the car, sliding along the wall, may come round the wall's end.
		float maxX = -Float.MAX_VALUE;
		// Samples x every 10 frames over 200 frames.
		for (int i = 0; i < 20; i++) {
			device.frames(10);
			maxX = Math.max(maxX, position(player).x);
		}
		// The highest x must lie within 30 units in front of the wall face.
		assertTrue(maxX > -1930 && maxX < -1900);
	}

	@Test
	public void tiltingSteersInSensorMode() {
		// The sensor mode is turned on in settings, and the first track is chosen directly,
		// without enterTrack.
		toMenu();
		device.click("set");
		device.click("set_operation");
		device.back();
		Init.Voice = false;
		PlayerInfo.GALLERY_ID = 0;
		device.click("main_begin");
		device.click("next");
		device.click("map_begin");
		startRace();
		device.frames(60);
		// A tilt of -20 degrees sets turnState to 1 at once, and after 30 frames the car is left
		// of x = -2200.
		device.tilt(-20);
		assertEquals(1, move(race().getPlayerCar()).turnState);
		device.frames(30);
		assertTrue(position(race().getPlayerCar()).x < -2200);
		// Returning the tilt to 0 ends the turn.
		device.tilt(0);
		assertEquals(0, move(race().getPlayerCar()).turnState);
	}

	@Test
	public void pauseResumeRestartAndLeave() {
		enterTrack(0);
		startRace();
		device.frames(30);
		final GameEntity player = race().getPlayerCar();
		device.click("game_pause");
		// Pausing opens the pause dialog and sets both the game controller and the race to PAUSE.
		// The car does not move during 20 frames.
		assertTrue(Device.dialog().findViewById(R.id.pause_resume).isShown());
		assertEquals(GameController.GameState.PAUSE,
				((RaceActivity) device.activity()).getGame().getGameContext().getGameController().getGameState());
		SimpleVector paused = position(player);
		device.frames(20);
		assertEquals(paused, position(player));
		assertEquals(Race.State.PAUSE, race().getCurrentState());

		// After resuming, the car moves forward again along z.
		device.click("pause_resume");
		device.frames(20);
		assertEquals(Race.State.START, race().getCurrentState());
		assertTrue(position(player).z > paused.z);

		device.click("game_pause");
		// Restart puts the race back into STOP with the car behind where it was paused, and the
		// countdown starts it again.
		device.click("pause_restart");
		device.frames(2);
		assertEquals(Race.State.STOP, race().getCurrentState());
		assertTrue(position(player).z < paused.z);
		device.idle(4500);
		device.frames(2);
		assertEquals(Race.State.START, race().getCurrentState());

		device.click("game_pause");
		device.click("pause_map");
		assertTrue(device.activity() instanceof SelectMap);
	}

	@Test
	public void anNpcBoostedWhenTheRaceRestartsCanBeBoostedAgain() {
		enterTrack(0);
		// each race is restarted while an NPC is boosted; with three NPCs the fourth race boosts one too
		for (int restarts = 0; restarts < 4; restarts++) {
			// Each pass skips the countdown and waits until some NPC's maxSpeed is above its
			// originMaxSpeed, then restarts while that boost is active.
			startRace();
			framesUntil(new Condition() {
				@Override
				public boolean holds() {
					for (GameEntity npc : race().getRaceData().npcCars) {
						if (move(npc).maxSpeed > move(npc).originMaxSpeed) {
							return true;
						}
					}
					return false;
				}
			}, 400);
			device.click("game_pause");
			device.click("pause_restart");
		}
	}

	@Test
	public void theRaceCanSendThePlayerToStrengthenTheCar() {
		enterTrack(0);
		startRace();
		// Posts the message to the main-thread handler, and settle lets it run.
		WooUtils.mainThreadHandler.sendEmptyMessage(RaceActivity.MSG_RETURN_TO_ENCHANCE_CAR);
		device.settle();
		assertTrue(device.activity() instanceof CarStreng);
		// Leaving the race for the strengthen screen clears the shared handler.
		assertEquals(null, WooUtils.mainThreadHandler);
	}

	@Test
	public void winningTheLastTrackGoesOnToTheFirst() {
		Console.allRaceSetTo_1_Circle = true;
		// The last gallery entry, with alreadyTryCar4 set before the race.
		enterTrack(Init.ALL_MAP.size() - 1);
		PlayerInfo.alreadyTryCar4 = true;
		startRace();
		driveToFinish();
		assertTrue(score(race().getPlayerCar()).ranking <= 3);
		idleUntilTheResultScreen();
		Race before = race();
		// After a top-three finish, the third result button starts map 1 as a new race object.
		device.click("finish_third");
		device.frames(3);
		assertEquals(1, PlayerInfo.MAP_ID);
		assertNotSame(before, race());
	}

	@Test
	public void finishingTrackFiveOffersATryCarForTheNextRace() {
		Console.allRaceSetTo_1_Circle = true;
		enterTrack(6);
		// Gallery 6 is map 5.
		assertEquals(5, PlayerInfo.MAP_ID);
		startRace();
		driveToFinish();
		idleUntil(new Condition() {
			@Override
			public boolean holds() {
				return Device.dialog() instanceof MyDialogTryCar;
			}
		}, 15000);
		// The offer selects car 1 and sets alreadyTryCar2.
		assertEquals(1, PlayerInfo.CAR_ID);
		assertTrue(PlayerInfo.alreadyTryCar2);

		Race before = race();
		device.click("try_car_try_button");
		device.frames(3);
		assertNotSame(before, race());
		// The new race's player car uses the car_2 texture.
		assertEquals("car_2", ((com.belletra.f3d.entity.ComModel3D) race().getPlayerCar()
				.getComponent(Component.ComponentType.MODEL3D)).getObject3d().getTexture());
	}
}
