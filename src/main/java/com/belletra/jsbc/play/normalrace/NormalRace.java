/*
 * Runs a normal race by adding race-specific systems to those built by Race and driving them each
 * frame according to the race state. initAllSystems creates the systems, handing the shared
 * ScoreSystem to the 2D view and debug systems and the control system to ResultSystem, and
 * registers each with the system manager so pause and resume reach them. During START the base
 * update runs, then every added system in a fixed order; during FINISHING only movement, AI, items
 * and results keep running so cars can coast to a stop; the camera updates in every state.
 */
package com.belletra.jsbc.play.normalrace;

import com.belletra.f3d.context.GameContext;
import com.belletra.f3d.util.WooUtils;
import com.belletra.jsbc.play.CameraSystem;
import com.belletra.jsbc.play.Race;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;
import com.threed.jpct.FrameBuffer;

public class NormalRace extends Race {

	private AccTriggerCollisionSystem mAccTriggerCollisionSystem;
	private ScoreSystem mScoreSystem;
	private ResultSystem mResultSystem;
	private DebugSystem mDebugSystem;
	private View2DSystem mView2dSystem;

	private AISystem mAISystem;

	/**
	 * Read from PlayerInfo.Guide once when the race object is built; ResultSystem checks it
	 * through isFirstPlay to report an extra first-play mission.
	 */
	private boolean mIsFirstPlay = PlayerInfo.Guide;

	private BuffSystem mBuffSystem;
	private ItemSystem mItemSystem;
	private InfoSystem mInfoSystem;

	public NormalRace(NormalRaceData raceData) {
		super(raceData);
	}

	@Override
	public void drawRaceInfo(FrameBuffer fb) {
		mDebugSystem.onPostDraw(fb);
	}

	public CameraSystem getCameraSystem() {
		return mCameraSystem;
	}

	@Override
	public NormalRaceData getRaceData() {
		return (NormalRaceData) super.getRaceData();
	}

	@Override
	public boolean handleMessage(int what, Object[] obj) {
		// Messages the base race consumes stop here; any other message goes to both the item and
		// movement systems, and the method reports it handled either way.
		if (super.handleMessage(what, obj)) {
			return true;
		}

		mItemSystem.handleMessage(what, obj);
		mPlayerMovementSystem.handleMessage(what, obj);

		return true;
	}

	@Override
	public boolean isFirstPlay() {
		return mIsFirstPlay;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		mSystemManager.pauseAll();
	}

	@Override
	public void onResume() {
		super.onResume();
		mSystemManager.resumeALl();
	}

	@Override
	public void reStart() {
		super.reStart();
		// Re-enables the main camera, which ResultSystem disables when the race enters FINISHING.
		WooUtils.mainCamera.enable();
	}

	@Override
	public void start() {
		super.start();
		mAISystem.start();
	}

	@Override
	public void update(GameContext gameContext, long delta) {
		switch (getCurrentState()) {
		case START:
			super.update(gameContext, delta);
			mInfoSystem.update(delta);
			mAISystem.update(delta);
			mAccTriggerCollisionSystem.update(delta);
			mItemSystem.update(delta);
			mBuffSystem.update(delta);
			// ScoreSystem runs before the view, result and debug systems, so they see this frame's
			// lap counts and rankings.
			mScoreSystem.update(delta);
			mView2dSystem.update(delta);
			mResultSystem.update(delta);
			mDebugSystem.update(delta);

			break;
		// ResultSystem counts down the finishing time here and then switches the state to FINISH,
		// after which only the camera below keeps updating.
		case FINISHING:
			mPlayerMovementSystem.update(delta);
			mAISystem.update(delta);
			mItemSystem.update(delta);
			mResultSystem.update(delta);
			break;

		default:
			break;
		}

		mCameraSystem.update(delta);

	}

	@Override
	protected void initAllSystems() {
		super.initAllSystems();

		mAccTriggerCollisionSystem = new AccTriggerCollisionSystem(this);
		mScoreSystem = new ScoreSystem(this);
		mView2dSystem = new View2DSystem(this, mScoreSystem);
		mDebugSystem = new DebugSystem(this, mScoreSystem);
		mResultSystem = new ResultSystem(this, mControlSystem);
		mItemSystem = new ItemSystem(this);
		mAISystem = new AISystem(this);
		mBuffSystem = new BuffSystem(this);
		mInfoSystem = new InfoSystem(this);

		mSystemManager.addSystem(mAISystem);
		mSystemManager.addSystem(mAccTriggerCollisionSystem);
		mSystemManager.addSystem(mScoreSystem);
		mSystemManager.addSystem(mView2dSystem);
		mSystemManager.addSystem(mResultSystem);
		mSystemManager.addSystem(mDebugSystem);
		mSystemManager.addSystem(mItemSystem);
		mSystemManager.addSystem(mBuffSystem);
		mSystemManager.addSystem(mInfoSystem);
	}

	@Override
	public RaceType getType() {
		return RaceType.NORMAL;
	}
}
