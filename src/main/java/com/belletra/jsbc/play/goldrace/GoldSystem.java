/*
 * Runs the gold race rules. The constructor clones one gold model for each position, listens for
 * collisions on each, and starts a clock component on the player. Collisions and the magnet's
 * proximity check both end in eat, which hides a gold and adds its points. update advances the
 * clock, throttles the HUD time and speed, reports gold changes, and calls finish when time runs
 * out. reset puts every gold back and restarts the clock.
 */
package com.belletra.jsbc.play.goldrace;

import com.foyo.hmjz2miniex.egame.R;
import com.belletra.f3d.audio.AudioPlayer;
import com.belletra.f3d.audio.SoundPlayer;
import com.belletra.f3d.entity.ComModel3D;
import com.belletra.f3d.entity.ComMove;
import com.belletra.f3d.entity.Component;
import com.belletra.f3d.entity.GameEntity;
import com.belletra.f3d.resource.Res;
import com.belletra.f3d.system.GameSystem;
import com.belletra.f3d.util.WooUtils;
import com.belletra.jsbc.car.Buff;
import com.belletra.jsbc.item.Item;
import com.belletra.jsbc.play.ComBuff;
import com.belletra.jsbc.play.ComCollision;
import com.belletra.jsbc.play.ComEffect;
import com.belletra.jsbc.play.ComPrize;
import com.belletra.jsbc.play.Race;
import com.belletra.jsbc.play.normalrace.ComTime;
import com.belletra.jsbc.util.Handler2D;
import com.belletra.jsbc.view2d.init2d.Init;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;
import com.threed.jpct.CollisionEvent;
import com.threed.jpct.CollisionListener;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

import java.util.ArrayList;
import java.util.List;

/**
 * 黄金赛的规则: 碰到金币就吃掉, 时钟倒计时, 金币道具, 时间到了结束比赛
 */
class GoldSystem extends GameSystem implements CollisionListener {
	/**
	 * Points added to ComPrize.gold for each small and each big gold eaten.
	 */
	static final int SMALL_GOLD = 1000;
	static final int BIG_GOLD = 20000;
	/** 吸金时, 这个距离内的金币飞向车 */
	private static final float MAGNET_RANGE = 400;
	private static final float MAGNET_SPEED = 800;
	private static final float EAT_DISTANCE = 30;
	/**
	 * The HUD time and speed refresh at most once per this many ms.
	 */
	private static final long VIEW_UPDATE_INTER = 100;

	private final GoldRace mRace;
	private final GameEntity mPlayer;
	private final ComPrize mPrize;
	private final ComBuff mBuff;
	private final ComMove mMove;
	private final ComModel3D mModel;
	private final ComCollision mCollision;
	private final List<Object3D> mGolds = new ArrayList<Object3D>();
	private Object3D mBigGold;
	private ComTime mTime;
	private long mLimitTime;
	private long mMagnetTime;
	private long mViewUpdateInter;
	/**
	 * A gold total starts at 0 and only grows, so -1 forces the first update to send the current
	 * amount.
	 */
	private int mShownGold = -1;

	GoldSystem(GoldRace race) {
		super(race.getGameContext());
		mRace = race;
		mPlayer = race.getPlayerCar();
		mPrize = (ComPrize) mPlayer.getComponent(Component.ComponentType.PRIZE);
		mBuff = (ComBuff) mPlayer.getComponent(Component.ComponentType.BUFF);
		mMove = (ComMove) mPlayer.getComponent(Component.ComponentType.MOVE);
		mModel = (ComModel3D) mPlayer.getComponent(Component.ComponentType.MODEL3D);
		mCollision = (ComCollision) mPlayer.getComponent(Component.ComponentType.COLLISION);
		GoldRaceData data = race.getRaceData();
		for (SimpleVector pos : data.goldPositions) {
			// A reference comparison: only the exact vector GoldRaceData marked as big matches.
			// Without GIVE_BIG_GOLD, that position gets an ordinary gold.
			boolean big = pos == data.bigGoldPosition && GoldRace.GIVE_BIG_GOLD;
			Object3D gold = Res.object3d.get(big ? "big_gold" : "gold").cloneObject();
			// Shifts the clone so that its transformed centre lands on the position.
			gold.translate(pos.calcSub(gold.getTransformedCenter()));
			gold.setCollisionMode(Object3D.COLLISION_CHECK_OTHERS);
			gold.addCollisionListener(this);
			getGameContext().getWorld().addObject(gold);
			mGolds.add(gold);
			if (big) {
				mBigGold = gold;
			}
		}
		startClock();
	}

	private void startClock() {
		mTime = new ComTime();
		mPlayer.addComponent(mTime);
		mLimitTime = mRace.getRaceData().limitTime;
	}

	/**
	 * Example: with a limit of 60000 and a clock at 60016, the result is 0 rather than -16, so the
	 * HUD never shows a negative time.
	 */
	private long remainTime() {
		return Math.max(0, mLimitTime - mTime.value());
	}

	/**
	 * Item messages. The two added-time items extend the limit, so remainTime grows at once. The
	 * magnet sets its duration, the double item sets the multiplier to 2, and the speed item adds
	 * a buff with its own duration. Any other code is ignored.
	 */
	void handleMessage(int what, Object[] objects) {
		switch (what) {
		case 3700:
			mLimitTime += Item.AddTime.ADDED_TIME;
			break;
		case 3704:
			mLimitTime += Item.AddTimeRace.ADDED_TIME;
			break;
		case 3701:
			// This overwrites rather than adds, so a second magnet restarts the full duration.
			mMagnetTime = Item.AutoEatGold.CONTINUE_TIME;
			break;
		case 3702:
			GoldRace.PRIZE_MULIT = 2;
			break;
		case 3703:
			mBuff.addBuff(Buff.BuffType.SPEED);
			mBuff.getBuff().setRemanentTime(Item.AddSpeed.CONTINNUE_TIME);
			((ComEffect) mPlayer.getComponent(Component.ComponentType.EFFECT)).showSpeedUpEffect = true;
			break;
		default:
			break;
		}
	}

	@Override
	public void collision(CollisionEvent event) {
		mCollision.collisionWithGold = true;
		// The first target is treated as the gold. eat ignores golds that are already hidden, so
		// repeated collision events count only once.
		eat(event.getTargets()[0]);
	}

	@Override
	public boolean requiresPolygonIDs() {
		return false;
	}

	private void eat(Object3D gold) {
		// A hidden gold was already eaten, so a collision and the magnet in the same frame cannot
		// score it twice.
		if (!gold.getVisibility()) {
			return;
		}
		gold.setVisibility(false);
		if (gold == mBigGold) {
			mPrize.gold += BIG_GOLD;
			SoundPlayer.getSingleton().playSound(R.raw.eat_big_gold);
		} else {
			mPrize.gold += SMALL_GOLD;
			SoundPlayer.getSingleton().playSound(R.raw.eat_small_gold);
		}
	}

	@Override
	public void update(long delta) {
		mTime.increase(delta);
		mBuff.update(delta);
		// The final magnet frame still attracts, even when it takes the timer below zero.
		if (mMagnetTime > 0) {
			mMagnetTime -= delta;
			attractGold(delta);
		}
		mViewUpdateInter += delta;
		// Example with 16 ms frames: the HUD refreshes every seventh update, at 112 ms.
		if (mViewUpdateInter >= VIEW_UPDATE_INTER) {
			mViewUpdateInter = 0;
			// Negative speed shows as 0.
			Handler2D.updateTime((int) remainTime());
			Handler2D.updateSpeed((int) Math.max(0, mMove.currentSpeed));
		}
		// The HUD is told about gold only when the total has changed since the last report.
		if (mShownGold != mPrize.gold) {
			mShownGold = mPrize.gold;
			Handler2D.updateGold(mShownGold);
		}
		if (remainTime() == 0) {
			finish();
		}
	}

	private void attractGold(long delta) {
		SimpleVector car = mModel.position();
		for (Object3D gold : mGolds) {
			if (!gold.getVisibility()) {
				continue;
			}
			SimpleVector toCar = car.calcSub(gold.getTransformedCenter());
			float distance = toCar.length();
			// A gold within EAT_DISTANCE is eaten here without waiting for a collision event.
			if (distance < EAT_DISTANCE) {
				eat(gold);
			} else if (distance < MAGNET_RANGE) {
				// Example: with delta 20 and distance 200, the factor is 800 × 20 × 0.001 / 200 =
				// 0.08, a 16-unit step. The min(1, …) cap stops a close gold from overshooting the
				// car.
				toCar.scalarMul(Math.min(1, MAGNET_SPEED * delta * 0.001f / distance));
				gold.translate(toCar);
			}
		}
	}

	/** 时间到: 车停下, 以后不再有第一次进入的大金币, 显示结算界面 */
	private void finish() {
		mRace.setState(Race.State.FINISH);
		mMove.setSpeed(0);
		WooUtils.mainCamera.disable();
		PlayerInfo.mGoldGuide = false;
		Init.save(getGameContext().getContext());
		AudioPlayer.getSingleton().stop();
		Handler2D.showRaceFinishView();
	}

	@Override
	public void reset() {
		// This relies on mGolds holding the same order as goldPositions, as the constructor added
		// them.
		SimpleVector[] positions = mRace.getRaceData().goldPositions;
		for (int i = 0; i < positions.length; i++) {
			Object3D gold = mGolds.get(i);
			// Translating by the offset from the current centre undoes any magnet movement.
			gold.translate(positions[i].calcSub(gold.getTransformedCenter()));
			gold.setVisibility(true);
		}
		mMagnetTime = 0;
		mShownGold = -1;
		mPrize.reset();
		// A fresh clock with the data's original limit drops any time added by items.
		startClock();
	}

	@Override
	public void onDestroy() {
		for (Object3D gold : mGolds) {
			// Unregisters from each gold, so those models stop calling back into this system.
			gold.removeCollisionListener(this);
		}
	}
}
