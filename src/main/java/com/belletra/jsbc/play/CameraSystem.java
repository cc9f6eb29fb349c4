/*
 * Builds the race's follow camera and shakes it on request. The constructor makes a
 * CameraController in FOLLOW mode, aims it at the player car or, if the player is disabled, the
 * first NPC, stores it in WooUtils.mainCamera and sets it as the world camera. Each update
 * advances that controller, and while the race is in START and shake time remains, it rotates the
 * camera by random angles whose size falls with the time left. startShakeCamera sets the time;
 * reset clears it.
 */
package com.belletra.jsbc.play;

import com.belletra.f3d.camera.CameraController;
import com.belletra.f3d.debug.Debug;
import com.belletra.f3d.entity.ComModel3D;
import com.belletra.f3d.entity.Component;
import com.belletra.f3d.system.GameSystem;
import com.belletra.f3d.util.WooUtils;
import com.belletra.jsbc.config.Console;
import com.belletra.jsbc.view2d.game.CameraConfig;
import com.threed.jpct.Camera;
import com.threed.jpct.SimpleVector;

import java.util.Random;

public class CameraSystem extends GameSystem {
	/** 层幅，摄像头抖动幅度 */
	private static final float RATE = 0.0125f;
	/**
	 * Starting shake time; with RATE the first swing is 800 × 0.0125 = 10 degrees.
	 */
	private static final float SHAKE_TIME = 800;
	/** 最大抖动大小 */
	private static final int MAX_SHAKE_RANGE = 10;
	private Camera mCamera;
	private ComController mComController;
	/** 当前抖动距离 */
	private float mLastPitch = 0;
	private Race mRace;
	private Random mRandom = new Random(System.currentTimeMillis());
	/** 剩余抖动时间 */
	private float mShakeRemainTime = -1;

	public CameraSystem(Race race) {
		super(race.getGameContext());

		createCamera(race.getRaceData());
		mRace = race;
		mComController = (ComController) race.getRaceData().playerCar
				.getComponent(Component.ComponentType.CONTROLLER);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void reset() {
		super.reset();
		mLastPitch = 0;
		mShakeRemainTime = -1;
	}

	/**
	 * 开始抖幅
	 */
	public void startShakeCamera() {
		mShakeRemainTime = SHAKE_TIME;
	}

	@Override
	public void update(long delta) {
		WooUtils.mainCamera.updateCamera(delta);
		// Shake time only counts down while the camera is enabled and the race is in START, so it
		// holds over pauses or other states.
		if (WooUtils.mainCamera.isEnable()
				&& mRace.getCurrentState() == Race.State.START) {
			if (mShakeRemainTime > 0) {
				// Amplitude shrinks with the remaining time: at 400 left the swing is 400 × 0.0125
				// = 5 degrees.
				shakeCamera(mShakeRemainTime * RATE);
				// Decremented in the units of delta; once it reaches 0 or below, shaking stops
				// until startShakeCamera sets it again.
				mShakeRemainTime -= delta;
			}
		}
	}

	protected final void createCamera(RaceData raceData) {
		ComModel3D model3d = null;
		// Prefers the player car, then the first NPC if NPCs are enabled and at least one exists;
		// with neither, the assertion below checks for a null target.
		if (Console.isPlayerEnable()) {
			model3d = (ComModel3D) raceData.playerCar
					.getComponent(Component.ComponentType.MODEL3D);
		} else if (Console.isNpcEnable() && raceData.npcNum > 0) {
			model3d = (ComModel3D) raceData.npcCars[0]
					.getComponent(Component.ComponentType.MODEL3D);
		}
		Debug.assertNotNull(model3d);
		CameraController cameraController = new CameraController(new Camera(),
				new SimpleVector(), new SimpleVector());
		cameraController.setViewMode(CameraController.ViewModeType.FOLLOW);

		float up = CameraConfig.getCameraUpOffsetMulit();
		float head = CameraConfig.getCameraHeadingOffsetMulit();
		float lookAt = CameraConfig.getLookAhead();
		float fov = CameraConfig.getCameraFov();
		cameraController.followMode.init(model3d, fov, up, head, lookAt);

		// Stored in a shared static so other code uses the same controller that update() advances.
		WooUtils.mainCamera = cameraController;

		mCamera = WooUtils.mainCamera.getCamera();
		getGameContext().getWorld().setCameraTo(mCamera);
	}

	/**
	 * 摄像头旋转一点角度
	 * 
	 * @param swingRange
	 *            抖幅
	 */
	private void shakeCamera(float swingRange) {
		float xRot = mRandom.nextFloat();
		// nextFloat is in [0, 1), so each axis turns by up to half the swing either way: a swing
		// of 10 gives angles in [-5, 5) degrees, turned into radians for rotateX, rotateY and
		// rotateZ.
		xRot = (xRot - 0.5F) * swingRange;
		mCamera.rotateX((float) Math.toRadians(xRot));

		float yRot = mRandom.nextFloat();
		yRot = (yRot - 0.5F) * swingRange;
		mCamera.rotateY((float) Math.toRadians(yRot));
		
		float zRot = mRandom.nextFloat();
		zRot = (zRot - 0.5F) * swingRange;
		mCamera.rotateZ((float) Math.toRadians(zRot));
	}
}
