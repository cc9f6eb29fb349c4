package com.belletra.f3d.context;

import android.content.Context;
import android.view.View;

import com.belletra.f3d.util.TouchData;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.World;

/**
 * What a running game offers to its scenes: the Android context, the 3D world, the frame buffer,
 * the game view, its controller and the latest touch.
 */
public class GameContext {
	private final Context mContext;
	private final View mGameView;
	private final GameController mGameController;
	/**
	 * One world and touch record for the context's whole life.
	 */
	private final World mWorld = new World();
	private final TouchData mTouchData = new TouchData();
	/**
	 * Set on the GL thread when the surface gets its size; null until then. Volatile so other
	 * threads read the current buffer.
	 */
	private volatile FrameBuffer mFrameBuffer;

	public GameContext(Context context, View gameView, GameController gameController) {
		mContext = context;
		mGameView = gameView;
		mGameController = gameController;
	}

	public Context getContext() {
		return mContext;
	}

	public View getGameView() {
		return mGameView;
	}

	public GameController getGameController() {
		return mGameController;
	}

	public World getWorld() {
		return mWorld;
	}

	public TouchData getTouchData() {
		return mTouchData;
	}

	public FrameBuffer getFrameBuffer() {
		return mFrameBuffer;
	}

	public void setFrameBuffer(FrameBuffer frameBuffer) {
		mFrameBuffer = frameBuffer;
	}
}
