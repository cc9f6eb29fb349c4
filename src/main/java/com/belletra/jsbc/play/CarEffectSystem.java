/*
 * Drives the player car's visual and sound effects. The constructor reads the player's move,
 * effect and collision components and builds one effect object of each kind. update raises the
 * skid-mark flag on the first frame of a fast turn, plays the collision sound on the frame a
 * collision begins, then updates six effects in a fixed order. The speed-up effect is driven only
 * through onPostDraw. reset clears the edge state and five effects; onDestroy releases the vibrate
 * and rear-light effects.
 */
package com.belletra.jsbc.play;

import com.foyo.hmjz2miniex.egame.R;
import com.belletra.f3d.audio.SoundPlayer;
import com.belletra.f3d.context.GameContext;
import com.belletra.f3d.entity.ComModel3D;
import com.belletra.f3d.entity.ComMove;
import com.belletra.f3d.entity.Component;
import com.belletra.f3d.entity.GameEntity;
import com.belletra.f3d.system.GameSystem;
import com.belletra.jsbc.play.effect.EffectAim;
import com.belletra.jsbc.play.effect.EffectHitted;
import com.belletra.jsbc.play.effect.EffectRearLight;
import com.belletra.jsbc.play.effect.EffectSkidMark;
import com.belletra.jsbc.play.effect.EffectSpark;
import com.belletra.jsbc.play.effect.EffectSpeedUp;
import com.belletra.jsbc.play.effect.EffectVibrate;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.World;

/**
 * 车的特效: 加速、刹车痕、瞄准、被击中、震动、尾灯和火花
 */
public class CarEffectSystem extends GameSystem {
	/** 转弯时速度超过它才留下刹车痕 */
	private static final float SKID_SPEED = 200;

	private final ComMove mPlayerMove;
	private final ComEffect mPlayerEffect;
	private final ComCollision mPlayerCollision;

	private final EffectSpeedUp mSpeedUp;
	private final EffectSkidMark mSkidMark;
	private final EffectAim mAim;
	private final EffectHitted mHitted;
	private final EffectVibrate mVibrate;
	private final EffectRearLight mRearLight;
	private final EffectSpark mSpark;

	/**
	 * Turn state from the previous update, used to catch the frame on which a turn begins.
	 */
	private int mLastTurnState;
	/**
	 * Collision state from the previous update, so the sound plays once per collision and not on
	 * every frame.
	 */
	private boolean mWasColliding;

	public CarEffectSystem(Race race, GameContext gameContext) {
		super(gameContext);
		GameEntity player = race.getPlayerCar();
		World world = gameContext.getWorld();
		mPlayerMove = (ComMove) player.getComponent(Component.ComponentType.MOVE);
		mPlayerEffect = (ComEffect) player.getComponent(Component.ComponentType.EFFECT);
		mPlayerCollision = (ComCollision) player.getComponent(Component.ComponentType.COLLISION);
		// A null NPC list becomes an empty array before it reaches EffectHitted.
		GameEntity[] npcs = race.getRaceData().npcCars == null ? new GameEntity[0] : race.getRaceData().npcCars;

		mSpeedUp = new EffectSpeedUp(player);
		mSkidMark = new EffectSkidMark(world, player);
		mAim = new EffectAim(world, player);
		mHitted = new EffectHitted(player, npcs);
		mVibrate = new EffectVibrate(mPlayerCollision, gameContext.getContext());
		mRearLight = new EffectRearLight(world,
				((ComModel3D) player.getComponent(Component.ComponentType.MODEL3D)).getObject3d(), mPlayerCollision);
		mSpark = new EffectSpark(world, mPlayerCollision);
	}

	@Override
	public void update(long delta) {
		// 开始转弯时留下一次刹车痕
		if (mPlayerMove.turnState != ComMove.TURN_NONE && mLastTurnState == ComMove.TURN_NONE && mPlayerMove.currentSpeed > SKID_SPEED) {
			// Example: the last state was TURN_NONE and the car now turns at 250, which is above
			// 200, so the flag is set. If the turn is held on the next frame, nothing happens,
			// because the last state is no longer TURN_NONE.
			mPlayerEffect.showSkidMarkEffect = true;
		}
		// This is stored after the check, so the comparison above always sees the previous frame's
		// state.
		mLastTurnState = mPlayerMove.turnState;

		// Hitting a bar and hitting an NPC count as one collision state, so switching from one to
		// the other without a gap plays no new sound.
		boolean colliding = mPlayerCollision.collisionWithBar || mPlayerCollision.collisionWithNpc;
		if (colliding && !mWasColliding) {
			SoundPlayer.getSingleton().playSound(R.raw.collision);
		}
		mWasColliding = colliding;

		mSkidMark.update(delta);
		mAim.update(delta);
		mHitted.update(delta);
		mVibrate.update(delta);
		mRearLight.update(delta);
		mSpark.update(delta);
	}

	/**
	 * Speed-up is the only effect drawn here; it is never passed to update.
	 */
	public void onPostDraw(World world, FrameBuffer buffer, long delta) {
		mSpeedUp.onPostDraw(world, buffer, delta);
	}

	@Override
	public void reset() {
		mLastTurnState = 0;
		// Clears the collision edge, so a collision already in progress at restart plays the sound
		// again.
		mWasColliding = false;
		mSpeedUp.onReset();
		mSkidMark.onReset();
		mAim.onReset();
		mHitted.onReset();
		mRearLight.onReset();
	}

	@Override
	public void onDestroy() {
		mVibrate.onDestroy();
		mRearLight.onDestroy();
	}
}
