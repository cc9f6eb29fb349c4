/*
 * Simulates items between cars without models. Missiles and mines are position records, moved and
 * tested by distance on every update, and shields are per-car countdowns. Messages fire a missile,
 * drop a mine, speed a car up or grant a shield. update handles shields first, then missiles, then
 * mines. Every hit passes through hit, which spends a shield if one is active and otherwise slows
 * the car. UI notices reach the main thread through postToScreen.
 */
package com.belletra.jsbc.play.normalrace;

import com.foyo.hmjz2miniex.egame.R;
import com.belletra.f3d.audio.SoundPlayer;
import com.belletra.f3d.entity.ComModel3D;
import com.belletra.f3d.entity.ComMove;
import com.belletra.f3d.entity.Component;
import com.belletra.f3d.entity.GameEntity;
import com.belletra.f3d.system.GameSystem;
import com.belletra.f3d.util.WooUtils;
import com.belletra.jsbc.car.Buff;
import com.belletra.jsbc.item.Item;
import com.belletra.jsbc.play.ComBuff;
import com.belletra.jsbc.play.ComEffect;
import com.belletra.jsbc.play.Race;
import com.belletra.jsbc.view2d.game.GameViewManager;
import com.threed.jpct.SimpleVector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 道具: 导弹飞向射程内最近的前车, 地雷留在车后, 加速, 护罩. 被击中的车减速并显示被击中特效
 */
public class ItemSystem extends GameSystem {
	public static final int MSG_SHIELD = 3305;

	/** 导弹或地雷离车小于这个距离时击中 */
	private static final float HIT_DISTANCE = 30;
	/** 地雷放在车后的距离 */
	private static final float MINE_DROP_DISTANCE = 40;
	/** 被击中后剩下的速度比例 */
	private static final float HIT_SPEED_RATE = 0.2f;
	/** 护罩持续时间 */
	private static final long SHIELD_TIME = 5000;

	private final NormalRace mRace;
	private final GameEntity mPlayer;
	/**
	 * The player comes first, then the NPCs by index; both missile targeting and mine checks scan
	 * this list.
	 */
	private final List<GameEntity> mCars = new ArrayList<GameEntity>();
	private final List<Missile> mMissiles = new ArrayList<Missile>();
	private final List<Mine> mMines = new ArrayList<Mine>();
	/**
	 * Remaining shield time in ms per car; a second shield message resets it to the full 5000.
	 */
	private final Map<GameEntity, Long> mShields = new HashMap<GameEntity, Long>();

	private static class Missile {
		GameEntity owner;
		GameEntity target;
		SimpleVector position;
		SimpleVector direction;
		/**
		 * Starts at 0 and accelerates each update. flown is the distance covered so far, which
		 * limits how long the missile lives.
		 */
		float speed;
		float flown;
	}

	private static class Mine {
		GameEntity owner;
		SimpleVector position;
	}

	ItemSystem(NormalRace race) {
		super(race.getGameContext());
		mRace = race;
		mPlayer = race.getPlayerCar();
		mCars.add(mPlayer);
		for (int i = 0; i < race.getNpcNum(); i++) {
			mCars.add(race.getNpcCar(i));
		}
	}

	public void handleMessage(int what, Object[] objects) {
		switch (what) {
		case Race.MSG_FIRE_MISSILE:
			fireMissile((GameEntity) objects[0]);
			break;
		case Race.MSG_FIRE_MINE:
			dropMine((GameEntity) objects[0]);
			break;
		case Race.MSG_SPEED_BUFF:
			speedUp((GameEntity) objects[0]);
			break;
		case MSG_SHIELD:
			mShields.put((GameEntity) objects[0], SHIELD_TIME);
			break;
		default:
			break;
		}
	}

	@Override
	public void update(long delta) {
		updateShields(delta);
		updateMissiles(delta);
		updateMines();
	}

	@Override
	public void reset() {
		mMissiles.clear();
		mMines.clear();
		mShields.clear();
	}

	private static SimpleVector position(GameEntity car) {
		return ((ComModel3D) car.getComponent(Component.ComponentType.MODEL3D)).position();
	}

	private static float score(GameEntity car) {
		return ((ComScore) car.getComponent(Component.ComponentType.SCORE)).getScore();
	}

	private void speedUp(GameEntity owner) {
		((ComBuff) owner.getComponent(Component.ComponentType.BUFF)).addBuff(Buff.BuffType.SPEED);
		// Only the player shows the speed-up effect; NPCs just get the buff.
		if (owner == mPlayer) {
			((ComEffect) owner.getComponent(Component.ComponentType.EFFECT)).showSpeedUpEffect = true;
		}
	}

	/** 目标是射程内离得最近的前车; 没有目标时导弹向前飞出射程后消失 */
	private void fireMissile(GameEntity owner) {
		Missile missile = new Missile();
		missile.owner = owner;
		missile.position = position(owner);
		missile.direction = ((ComModel3D) owner.getComponent(Component.ComponentType.MODEL3D)).heading();
		// Starting from the maximum range means only cars strictly closer than it can become
		// targets.
		float nearest = Item.Missile.MAX_ATTACK_RANGE;
		for (GameEntity car : mCars) {
			float distance = position(car).distance(missile.position);
			// Example: the owner's score is 5, car A scores 7 at 300, and car B scores 9 at 200. B
			// is chosen as the nearer car ahead; cars with an equal score are skipped.
			if (car != owner && score(car) > score(owner) && distance < nearest) {
				nearest = distance;
				missile.target = car;
			}
		}
		// The aim warning is raised only when the player is the target.
		if (missile.target == mPlayer) {
			((ComEffect) mPlayer.getComponent(Component.ComponentType.EFFECT)).showAimEffect = true;
		}
		mMissiles.add(missile);
	}

	private void dropMine(GameEntity owner) {
		Mine mine = new Mine();
		mine.owner = owner;
		SimpleVector behind = ((ComModel3D) owner.getComponent(Component.ComponentType.MODEL3D)).heading();
		// Scaling the heading by a negative distance points it backwards, so the mine lands behind
		// the car.
		behind.scalarMul(-MINE_DROP_DISTANCE);
		mine.position = position(owner);
		mine.position.add(behind);
		mMines.add(mine);
	}

	private void updateShields(long delta) {
		Iterator<Map.Entry<GameEntity, Long>> it = mShields.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<GameEntity, Long> shield = it.next();
			shield.setValue(shield.getValue() - delta);
			// Example: a 5000 ms shield with 16 ms frames expires on the 313th update, at -8.
			if (shield.getValue() <= 0) {
				it.remove();
			}
		}
	}

	private void updateMissiles(long delta) {
		Iterator<Missile> it = mMissiles.iterator();
		while (it.hasNext()) {
			Missile m = it.next();
			// Speed rises by ACC × delta / 1000 per update up to MAX_SPEED; step is this frame's
			// travel distance.
			m.speed = Math.min(Item.Missile.MAX_SPEED, m.speed + Item.Missile.ACC * delta * 0.001f);
			float step = m.speed * delta * 0.001f;
			if (m.target != null) {
				SimpleVector toTarget = position(m.target).calcSub(m.position);
				// Adding the step to HIT_DISTANCE means a fast missile cannot jump past its target
				// in one frame.
				if (toTarget.length() <= step + HIT_DISTANCE) {
					it.remove();
					hit(m.target, m.owner, true);
					continue;
				}
				// Homing: the direction is re-aimed at the target on every update.
				m.direction = toTarget.normalize();
			}
			// A copy, so that scaling does not change the stored direction.
			SimpleVector move = new SimpleVector(m.direction);
			move.scalarMul(step);
			m.position.add(move);
			m.flown += step;
			// An untargeted missile vanishes after flying twice the attack range, as does one
			// whose target stays ahead. If it was aimed at the player, the warning is cleared.
			if (m.flown > Item.Missile.MAX_ATTACK_RANGE * 2) {
				it.remove();
				if (m.target == mPlayer) {
					((ComEffect) mPlayer.getComponent(Component.ComponentType.EFFECT)).showAimEffect = false;
				}
			}
		}
	}

	private void updateMines() {
		Iterator<Mine> it = mMines.iterator();
		while (it.hasNext()) {
			Mine mine = it.next();
			for (GameEntity car : mCars) {
				// A mine never hits its owner; it hits the first other car in list order within
				// HIT_DISTANCE.
				if (car != mine.owner && position(car).distance(mine.position) < HIT_DISTANCE) {
					it.remove();
					SoundPlayer.getSingleton().playSound(R.raw.minehitted);
					hit(car, mine.owner, false);
					// Stops scanning once the mine is gone; removal through the iterator keeps the
					// outer loop valid.
					break;
				}
			}
		}
	}

	/** 有护罩时只消耗护罩; 否则车减速, 显示被击中特效 */
	private void hit(GameEntity car, GameEntity owner, final boolean byMissile) {
		ComEffect effect = (ComEffect) car.getComponent(Component.ComponentType.EFFECT);
		if (car == mPlayer) {
			// This runs before the shield check, so any hit on the player clears the aim warning,
			// even a shielded one.
			effect.showAimEffect = false;
		}
		// remove returns non-null only for an active shield, which is used up, and the hit then
		// has no other effect.
		if (mShields.remove(car) != null) {
			return;
		}
		ComMove move = (ComMove) car.getComponent(Component.ComponentType.MOVE);
		// Example: a speed of 300 drops to 60.
		move.currentSpeed *= HIT_SPEED_RATE;
		effect.showHittedEffect = true;
		if (car == mPlayer) {
			mRace.getCameraSystem().startShakeCamera();
			postToScreen(new Runnable() {
				@Override
				public void run() {
					if (byMissile) {
						GameViewManager.getInstance().getCustomAnimation().showMissileHit();
					} else {
						GameViewManager.getInstance().getCustomAnimation().showMineHit();
					}
				}
			});
		} else if (owner == mPlayer) {
			// The success notice is posted only when the player's own item hit an NPC.
			postToScreen(new Runnable() {
				@Override
				public void run() {
					GameViewManager.getInstance().getCustomAnimation().showSuccessNotice();
				}
			});
		}
	}

	static void postToScreen(final Runnable r) {
		// Without a main-thread handler, the notice is dropped. The inner check also skips it if
		// no view manager exists when the post runs.
		if (WooUtils.mainThreadHandler != null) {
			WooUtils.mainThreadHandler.post(new Runnable() {
				@Override
				public void run() {
					if (GameViewManager.getInstance() != null) {
						r.run();
					}
				}
			});
		}
	}
}
