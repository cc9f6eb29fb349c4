/*
 * Detects the end of a normal race and runs its finish sequence. Each update first slows any NPC
 * that has reached the lap total, then checks the player. In START, reaching the lap total reports
 * the result, moves the race to FINISHING, resets controls, disables the main camera and sets a
 * braking deceleration; in FINISHING it adds up elapsed time and, after FINISHING_TIME, switches
 * to FINISH and shows the finish view.
 */
package com.belletra.jsbc.play.normalrace;

import com.belletra.f3d.audio.AudioPlayer;
import com.belletra.f3d.debug.ZLog;
import com.belletra.f3d.entity.ComMove;
import com.belletra.f3d.entity.Component;
import com.belletra.f3d.system.GameSystem;
import com.belletra.f3d.util.WooUtils;
import com.belletra.jsbc.play.ControllSystem;
import com.belletra.jsbc.play.Race;
import com.belletra.jsbc.thridparty.report.Report;
import com.belletra.jsbc.util.Handler2D;

public class ResultSystem extends GameSystem {

	private static final long FINISHING_TIME = 1000;

	private String mFirstMissionId;

	private long mFinishingTime;
	private String mMissionId;
	private ComMove[] mNpcMove;
	private ComScore[] mNpcScore;
	private ComMove mPlayerMove;
	private ComScore mPlayerScore;
	private NormalRaceData mRaceData;
	private NormalRace mRace;
	private ControllSystem mControllSystem;

	ResultSystem(NormalRace race, ControllSystem controllSystem) {
		super(race.getGameContext());
		this.mRaceData = race.getRaceData();
		this.mRace = race;
		mPlayerMove = (ComMove) race.getRaceData().playerCar.getComponent(Component.ComponentType.MOVE);
		mPlayerScore = (ComScore) race.getRaceData().playerCar.getComponent(Component.ComponentType.SCORE);
		mControllSystem = controllSystem;

		mNpcScore = new ComScore[race.getNpcNum()];
		mNpcMove = new ComMove[race.getNpcNum()];

		for (int i = 0; i < race.getNpcNum(); i++) {
			mNpcScore[i] = (ComScore) race.getRaceData().npcCars[i].getComponent(Component.ComponentType.SCORE);
			mNpcMove[i] = (ComMove) race.getRaceData().npcCars[i].getComponent(Component.ComponentType.MOVE);
		}

		mMissionId = Race.getCurrentRaceName();
		if (race.isFirstPlay()) {
			// First plays report under a second mission id, this prefix plus the race name,
			// alongside the normal one.
			mFirstMissionId = "第一次" + mMissionId;
		}
	}

	@Override
	public void update(long delta) {
		tryFinishNpc();
		tryFinishRace(delta);
	}

	private void finishing() {
		reportRaceResult();
		mRace.setState(Race.State.FINISHING);
		mControllSystem.reset();
		WooUtils.mainCamera.disable();
		mFinishingTime = 0;
		// Sets a deceleration that brings the current speed to zero over FINISHING_TIME; e.g. at
		// speed 30 and 1000 ms, acc becomes -30 per second.
		mPlayerMove.acc = -mPlayerMove.currentSpeed / (FINISHING_TIME / 1000f);
	}

	private void reportRaceResult() {
		// Ranks 1 to 3 report the mission completed; any lower rank reports it failed with the
		// ranking as the reason. The first-play id is cleared afterward, so it is reported at most
		// once per instance.
		if (mPlayerScore.ranking <= 3) {
			if (mFirstMissionId != null) {
				Report.mission.onCompleted(mFirstMissionId);
			}
			Report.mission.onCompleted(mMissionId);
		} else {
			if (mFirstMissionId != null) {
				Report.mission.onFailed(mFirstMissionId, "比赛排名：" + mPlayerScore.ranking);
			}
			Report.mission.onFailed(mMissionId, "比赛排名：" + mPlayerScore.ranking);
		}
		mFirstMissionId = null;
	}

	private void showFinishView() {
		AudioPlayer.getSingleton().stop();
		Handler2D.showRaceFinishView();
	}

	private void tryFinishNpc() {
		for (int i = 0; i < mRaceData.npcNum; i++) {
			// The acc > 0 test makes the braking apply once per NPC, since afterwards acc is
			// negative or zero; the circle count must equal the lap total exactly.
			if (mNpcMove[i].acc > 0 && mNpcScore[i].getCircle() == mRaceData.totalCircles) {
				mNpcMove[i].acc = -mNpcMove[i].currentSpeed / (FINISHING_TIME / 1000f);
				ZLog.d("gold", "npc " + i + " finishing");
			}
		}
	}

	private void tryFinishRace(final long delta) {
		switch (mRace.getCurrentState()) {
		case START:
			if (mPlayerScore.getCircle() == mRaceData.totalCircles) {
				finishing();
			}
			break;
		case FINISHING:
			mFinishingTime += delta;
			if (mFinishingTime >= FINISHING_TIME) {
				mRace.setState(Race.State.FINISH);
				showFinishView();
			}
			break;
		default:
			break;
		}
	}
}
