package com.belletra.f3d.scene;

import android.view.MotionEvent;

import com.belletra.f3d.context.GameContext;
import com.threed.jpct.FrameBuffer;

/**
 * A scene of the game; the game calls each method on the GL thread.
 */
public class Scene3D {
	/**
	 * Identifies the scene to whoever creates it.
	 */
	private final int mId;
	private final GameContext mGameContext;

	public Scene3D(int id, GameContext gameContext) {
		mId = id;
		mGameContext = gameContext;
	}

	public int getId() {
		return mId;
	}

	public GameContext getGameContext() {
		return mGameContext;
	}

	/** Builds the scene's content. */
	public void onLoad() {
	}

	public void update(long delta) {
	}

	public boolean onTouch(MotionEvent event) {
		return false;
	}

	public void handleMessage(int what, Object[] objects) {
	}

	/** Draws what lies behind the world. */
	public void onDrawSky(FrameBuffer buffer) {
	}

	/** Draws over the world. */
	public void onPostDraw(FrameBuffer buffer, long delta) {
	}

	public void onPause() {
	}

	public void onResume() {
	}

	/** Removes the scene's objects from the world. */
	public void onDestroy() {
		// The world comes from the shared GameContext, so this removes every object in it, not
		// only the ones this scene added.
		mGameContext.getWorld().removeAllObjects();
	}
}
