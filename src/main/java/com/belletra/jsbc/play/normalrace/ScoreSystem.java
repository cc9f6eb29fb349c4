/*
 * While enabled, each frame reads every car's position, then updates lap count, race time, lap
 * times and a progress score in each car's ComScore, and finally ranks all cars by that score. In
 * the ranking and score arrays, NPCs take indices 0 to npcNum-1 and the player takes the last
 * slot, npcNum. The formatted race time is exposed through getCurrentRaceTime.
 */
package com.belletra.jsbc.play.normalrace;

import com.belletra.f3d.debug.Debug;
import com.belletra.f3d.entity.ComModel3D;
import com.belletra.f3d.entity.Component;
import com.belletra.f3d.system.GameSystem;
import com.belletra.jsbc.config.Console;
import com.belletra.jsbc.play.Race;
import com.threed.jpct.SimpleVector;

public class ScoreSystem extends GameSystem {

	/**
	 * Sum of all update deltas since the last reset; it is never negative.
	 */
	long raceTime;
	private int[] mRankings;
	private int mNpcNum;
	private ComScore[] mNpcScores;
	private ComModel3D[] mNpcModels;
	private SimpleVector[] mNpcPos;
	private ComScore mPlayerScore;
	private ComModel3D mPlayerModel;
	private SimpleVector mPlayerPos;
	private NormalRaceData mRaceData;
	private String mTimeString = "00 : 00";
	private int mTotalCars;
	private float[] mScores;

	ScoreSystem(NormalRace race) {
		super(race.getGameContext());

		Debug.assertNotNull(race);
		mRaceData = race.getRaceData();
		Debug.assertNotNull(mRaceData);
		mNpcNum = mRaceData.npcNum;
		mTotalCars = mNpcNum + 1;

		// player
		mPlayerScore = (ComScore) mRaceData.playerCar.getComponent(Component.ComponentType.SCORE);
		// The player starts ranked last until the first calcRanking runs.
		mPlayerScore.ranking = mTotalCars;
		mPlayerModel = (ComModel3D) mRaceData.playerCar.getComponent(Component.ComponentType.MODEL3D);

		// npcs
		mNpcModels = new ComModel3D[mNpcNum];
		mNpcScores = new ComScore[mNpcNum];
		mNpcPos = new SimpleVector[mNpcNum];
		for (int i = 0; i < mNpcNum; i++) {
			mNpcScores[i] = (ComScore) race.getRaceData().npcCars[i].getComponent(Component.ComponentType.SCORE);
			mNpcModels[i] = (ComModel3D) race.getRaceData().npcCars[i].getComponent(Component.ComponentType.MODEL3D);
		}

		// rankings, scores
		mRankings = new int[mTotalCars];
		mScores = new float[mTotalCars];
	}

	public String getCurrentRaceTime() {
		return mTimeString;
	}

	@Override
	public void reset() {
		enable();
		mTimeString = "0:0";
		raceTime = 0;
		mPlayerScore.reset();
		for (ComScore npcScore : mNpcScores) {
			npcScore.reset();
		}
	}

	@Override
	public void update(long delta) {
		if (this.isEnable()) {
			// Positions are read first because the lap and score steps below use them.
			calcCurrentPos();
			calcCircle();
			calcRaceTime(delta);
			calcCarTime();
			calcCarScore();
			calcRanking();
		}
	}

	private void calcCarScore() {
		mPlayerScore.calcScore(mPlayerPos);
		for (int i = 0; i < mNpcNum; i++) {
			mNpcScores[i].calcScore(mNpcPos[i]);
		}
	}

	private void calcCarTime() {
		mPlayerScore.calcCircleTime(raceTime);
		// Console flags can skip NPC lap times and lap counting, but scores and rankings still
		// cover every car.
		if (Console.isNpcEnable()) {
			for (int i = 0; i < mNpcNum; i++) {
				mNpcScores[i].calcCircleTime(raceTime);
			}
		}
	}

	private void calcCircle() {
		// 根据车辆位置，计算圈数
		if (Console.isPlayerEnable()) {
			mPlayerScore.calcCircle(mRaceData.mStartPos, mPlayerPos);
		}
		if (Console.isNpcEnable()) {
			for (int i = 0; i < mNpcNum; i++) {
				mNpcScores[i].calcCircle(mRaceData.mStartPos, mNpcPos[i]);
			}
		}
	}

	private void calcCurrentPos() {
		mPlayerPos = mPlayerModel.position();
		for (int i = 0; i < mNpcNum; i++) {
			mNpcPos[i] = mNpcModels[i].position();
		}
	}

	private void calcRaceTime(final long delta) {
		raceTime += delta;
		Debug.assertTrue(raceTime >= 0);
		mTimeString = Race.timeToString(raceTime);
	}

	/**
	 * Bubble-sorts the scores in descending order while carrying 1-based car ids (NPC i is i+1,
	 * the player is npcNum+1), then writes each car's place. For example, two NPCs scoring 5 and 9
	 * and a player scoring 7 give scores [5,9,7] and ids [1,2,3], which sort to [9,7,5] and
	 * [2,3,1]: NPC 1 is first, the player second, NPC 0 third. Equal scores are never swapped, so
	 * on a tie NPCs keep index order ahead of the player.
	 */
	private void calcRanking() {
		int i;
		for (i = 0; i < mNpcNum; i++) {
			mRankings[i] = i + 1;
			mScores[i] = mNpcScores[i].getScore();
		}
		mScores[mNpcNum] = mPlayerScore.getScore();
		mRankings[mNpcNum] = mTotalCars;

		for (i = 0; i < mNpcNum; i++) {
			for (int j = 0; j < mNpcNum - i; j++) {
				if (mScores[j] < mScores[j + 1]) {
					float tmp = mScores[j];
					mScores[j] = mScores[j + 1];
					mScores[j + 1] = tmp;

					int rank = mRankings[j];
					mRankings[j] = mRankings[j + 1];
					mRankings[j + 1] = rank;
				}
			}
		}

		for (i = 0; i < mTotalCars; i++) {
			// Converts the id back to an array index, where index npcNum means the player.
			int index = mRankings[i] - 1;
			int ranking = i + 1;
			if (index == mNpcNum) {
				mPlayerScore.ranking = ranking;
			} else {
				mNpcScores[index].ranking = ranking;
			}
		}

	}
}
