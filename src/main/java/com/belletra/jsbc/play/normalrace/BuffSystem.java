/*
 * Ticks the buff component of the player and of each NPC every update, and resets them all
 * together. The components are looked up once at construction, so the race's entities must already
 * carry BUFF components by then.
 */
package com.belletra.jsbc.play.normalrace;

import com.belletra.f3d.debug.Debug;
import com.belletra.f3d.debug.WLog;
import com.belletra.f3d.entity.Component;
import com.belletra.f3d.system.GameSystem;
import com.belletra.jsbc.play.ComBuff;
import com.belletra.jsbc.play.Race;

public class BuffSystem extends GameSystem {
	
	private ComBuff mPlayerBuff;
	private ComBuff[] mNpcBuff;

	public BuffSystem(Race race) {
		super(race.getGameContext());
		mPlayerBuff = (ComBuff) race.getRaceData().playerCar
				.getComponent(Component.ComponentType.BUFF);
		Debug.assertNotNull(mPlayerBuff);
		WLog.d("init buff system");
		int npcNum = race.getNpcNum();
		// Sized from the race's NPC count, so npcCars must hold at least that many entities.
		mNpcBuff = new ComBuff[npcNum];

		for (int i = 0; i < mNpcBuff.length; i++) {
			mNpcBuff[i] = (ComBuff) race.getRaceData().npcCars[i]
					.getComponent(Component.ComponentType.BUFF);
			Debug.assertNotNull(mNpcBuff);
		}
	}

	@Override
	public void update(long delta) {
		mPlayerBuff.update(delta);
		for (int i = 0; i < mNpcBuff.length; i++) {
			mNpcBuff[i].update(delta);
		}
	}

	@Override
	public void reset() {
		mPlayerBuff.reset();
		for (int i = 0; i < mNpcBuff.length; i++) {
			mNpcBuff[i].reset();
		}
	}
}
