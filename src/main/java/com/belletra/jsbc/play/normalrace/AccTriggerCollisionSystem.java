/*
 * Fires the acceleration pads for the player and for NPCs. The player's hits arrive through the
 * jPCT collision listener registered on each trigger. A new pad gives the player a speed-up, a
 * sound and a random item sent to the 2D layer. NPCs are checked in update by distance to each
 * cached pad centre, and a roll against their buff trigger rate decides whether they speed up and
 * also get a missile or mine. Each car remembers the last pad it fired, so lingering on one pad
 * fires it only once.
 */
package com.belletra.jsbc.play.normalrace;

import com.foyo.hmjz2miniex.egame.R;
import com.belletra.f3d.audio.SoundPlayer;
import com.belletra.f3d.debug.WLog;
import com.belletra.f3d.entity.ComModel3D;
import com.belletra.f3d.entity.Component;
import com.belletra.f3d.entity.GameEntity;
import com.belletra.f3d.system.GameSystem;
import com.belletra.jsbc.play.ComBuff;
import com.belletra.jsbc.play.ComCollision;
import com.belletra.jsbc.util.Handler2D;
import com.belletra.jsbc.util.Handler3D;
import com.threed.jpct.CollisionEvent;
import com.threed.jpct.CollisionListener;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

import java.util.Random;

/**
 * 普通模式下的碰道具的撞击系统
 */
public class AccTriggerCollisionSystem extends GameSystem implements
		CollisionListener {
	private static final long serialVersionUID = 1L;

	/** 当前使用的加速道具的Index, -1代表没有碰上 */
	private int mPlayerTrigger = -1;

	Random mRandom = new Random(System.currentTimeMillis());
	private NormalRaceData mRaceData;
	private ComCollision mPlayerCollision;
	private ComModel3D[] mNpcModels;
	private ComBuff[] mNpcBuffs;
	/**
	 * Holds the last pad index + 1 for each NPC, so the default 0 means no pad yet.
	 */
	private int[] mNpcTriggers;
	/**
	 * Centres are read once here, so later movement of a trigger is not seen by the NPC check.
	 */
	private SimpleVector[] mAccTriggersPos;

	public AccTriggerCollisionSystem(NormalRace race) {
		super(race.getGameContext());
		mRaceData = race.getRaceData();
		mPlayerCollision = (ComCollision) race.getRaceData().playerCar
				.getComponent(Component.ComponentType.COLLISION);
		WLog.d("npc num: " + race.getNpcNum());
		mNpcModels = new ComModel3D[race.getNpcNum()];
		mNpcBuffs = new ComBuff[race.getNpcNum()];
		for (int i = 0; i < mNpcModels.length; i++) {
			mNpcModels[i] = (ComModel3D) race.getRaceData().npcCars[i]
					.getComponent(Component.ComponentType.MODEL3D);
			mNpcBuffs[i] = (ComBuff) race.getRaceData().npcCars[i]
					.getComponent(Component.ComponentType.BUFF);
		}
		mNpcTriggers = new int[mRaceData.npcNum];
		mAccTriggersPos = new SimpleVector[mRaceData.accTriggers.length];
		for (int i = 0; i < mRaceData.accTriggers.length; i++) {
			// Each trigger checks itself against other objects and reports hits to this listener,
			// which onDestroy removes again.
			mRaceData.accTriggers[i].setCollisionMode(Object3D.COLLISION_CHECK_OTHERS);
			mRaceData.accTriggers[i].addCollisionListener(this);
			mAccTriggersPos[i] = mRaceData.accTriggers[i].getTransformedCenter();
		}
	}

	@Override
	public void collision(CollisionEvent event) {
		// Only the first target is used; it is matched to a trigger by reference in
		// handleAccTriggersCollision.
		Object3D obj = event.getTargets()[0];
		handleAccTriggersCollision(obj);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		for (int i = 0; i < mRaceData.accTriggers.length; i++) {
			mRaceData.accTriggers[i].removeCollisionListener(this);
		}
	}

	@Override
	public boolean requiresPolygonIDs() {
		return false;
	}

	@Override
	public void reset() {
		super.reset();
		mPlayerTrigger = -1;
		// A fresh zeroed array clears every NPC's last pad.
		mNpcTriggers = new int[mRaceData.npcNum];
	}

	@Override
	public void update(long delta) {
		calcNpcRandomItem();
	}

	/**
	 * npc随机获取道具
	 */
	private void calcNpcRandomItem() {
		for (int i = 0; i < mRaceData.npcNum; i++) {
			for (int j = 0; j < mAccTriggersPos.length; j++) {
				if (mNpcModels[i].position()
						.distance(mAccTriggersPos[j]) < 20) {
					WLog.d("npc " + i + " trigger 1: " + j);
					// Same pad as last time: skip. Pad j can fire again for this NPC after it has
					// touched a different pad.
					if (mNpcTriggers[i] == j + 1)
						continue;
					WLog.d("npc " + i + " trigger 2: " + j);
					mNpcTriggers[i] = j + 1;

					GameEntity who = mRaceData.npcCars[i];

					int rand = mRandom.nextInt(100);
					// 判断是否有使用加速触发状态
					float rate = mNpcBuffs[i].getTriggerRate();
					WLog.d("trigger rate: " + rate);
					// The rate acts as a percentage against a roll of 0–99; rate 30 fires on rolls
					// 0–29. The roll's parity then picks the extra item: 14 gives Missile, 15
					// gives Mine.
					if (rand < rate) {
						WLog.d("npc use speed up");
						Handler3D.useItem("SpeedUp", who);
						
						// 加速后获得其他随机buff，导弹或者地雷
						
						if (rand%2 == 0) {
							Handler3D.useItem("Missile", who);
						} else if (rand%2 == 1) {
							Handler3D.useItem("Mine", who);
						}
					}
				}
			}
		}
	}
	
	/**
	 * 产生随机道具
	 */
	private String genRandomItem() {
		// Each of the three items has a one-in-three chance.
		int rand = new Random().nextInt(3);
		String item = "SpeedUp";
		if (rand == 1)
			item = "Missile";
		if (rand == 2)
			item = "Mine";
		return item;
	}
	
	/**
	 * The collision flags are set for every hit, including a repeat on the same pad, but the items
	 * and the sound happen only when the pad differs from mPlayerTrigger.
	 */
	private void handleAccTriggersCollision(Object3D obj) {
		mPlayerCollision.hasCollision = true;
		mPlayerCollision.collisionWithAccTrigger = true;

		for (int i = 0; i < mRaceData.accTriggers.length; i++)
			if (mRaceData.accTriggers[i] == obj) {
				if (mPlayerTrigger != i) {
					mPlayerTrigger = i;
					
					Handler3D.useItem("SpeedUp", mRaceData.playerCar);
					playSpeedBuffSound();
					
					Handler2D.updateRandomItem(genRandomItem());
				}
				break;
			}
	}

	private void playSpeedBuffSound() {
		SoundPlayer.getSingleton().playSound(R.raw.speed_up);
	}
	
}
