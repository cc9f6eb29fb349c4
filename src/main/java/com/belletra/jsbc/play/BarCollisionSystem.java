/*
 * Detects the player car hitting barrier objects: it registers as a jPCT collision listener on
 * every bar in RaceData and writes each hit's surface normal and contact point into the player's
 * collision component. It keeps no per-frame work; whatever reads collisionWithBar acts on it. On
 * "sea" tracks it hooks PlayerMovementSystem so the first bar is visible only while collision is
 * checked. onDestroy removes both registrations.
 */
package com.belletra.jsbc.play;

import com.belletra.f3d.entity.Component;
import com.belletra.f3d.system.GameSystem;
import com.belletra.jsbc.config.Console;
import com.threed.jpct.CollisionEvent;
import com.threed.jpct.CollisionListener;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

public class BarCollisionSystem extends GameSystem implements CollisionListener {

	private static final long serialVersionUID = 1L;

	private ComCollision mPlayerCollision;

	private PlayerMovementSystem mPlayerMovementSystem;

	private RaceData mRaceData;

	public BarCollisionSystem(Race race,
			PlayerMovementSystem playerMovementSystem) {
		super(race.getGameContext());
		mPlayerMovementSystem = playerMovementSystem;
		mRaceData = race.getRaceData();
		// The player's collision component is the shared output this listener fills on every hit.
		mPlayerCollision = (ComCollision) race.getRaceData().playerCar
				.getComponent(Component.ComponentType.COLLISION);

		init();
	}

	@Override
	public void collision(CollisionEvent event) {
		int[] ids = event.getPolygonIDs();
		// Uses the first polygon of the first target only; the normal is taken in world space.
		Object3D obj = event.getTargets()[0];
		SimpleVector normal = obj.getPolygonManager().getTransformedNormal(
				ids[0]);
		SimpleVector contact = event.getFirstContact();
		mPlayerCollision.normal.set(normal);
		mPlayerCollision.contact.set(contact);
		// The flag is only set here, never cleared.
		mPlayerCollision.collisionWithBar = true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Detaches the movement hook and every bar listener so the destroyed system gets no later
		// callbacks.
		mPlayerMovementSystem.setCollisionListener(null);
		Object3D[] bars = mRaceData.getBar();
		for (int i = 0; i < bars.length; i++) {
			bars[i].removeCollisionListener(this);
		}
	}

	@Override
	public boolean requiresPolygonIDs() {
		return true;
	}

	@Override
	public void reset() {
		super.reset();
	}

	@Override
	public void update(long delta) {
		
	}

	private void init() {
		final Object3D[] bars = mRaceData.getBar();
		for (int i = 0; i < bars.length; i++) {
			bars[i].addCollisionListener(this);
		}

		// 如果模型的tag为 sea，只在碰撞检测期间显示第一个挡板
		if (mRaceData.env.modelTag.equals("sea")) {
			mPlayerMovementSystem
					.setCollisionListener(new PlayerMovementSystem.CollisionListener() {

						@Override
						public void afterCheck() {
							// jPCT leaves invisible objects out of collision checks, so bar 0 is
							// shown for the check and hidden after unless the console allows
							// showing collision walls.
							if (!Console.canShowCollisionWall())
								bars[0].setVisibility(false);
						}

						@Override
						public void beforeCheck() {
							bars[0].setVisibility(true);
						}
					});
		}
	}
}
