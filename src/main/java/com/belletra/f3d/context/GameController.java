package com.belletra.f3d.context;

import com.belletra.f3d.framework.Game;
import com.belletra.f3d.scene.Scene3D;

/**
 * The game's state, changed from the main thread; the scene hears of each change on the GL
 * thread.
 */
public class GameController {

	public enum GameState {
		LOADING, RUNNING, PAUSE, DESTROYED
	}

	public interface DestroyListener {
		/** Runs on the GL thread before the game is released. */
		void onDestroy();
	}

	private final Game mGame;
	private volatile GameState mState = GameState.LOADING;
	private volatile int mFps;

	public GameController(Game game) {
		mGame = game;
	}

	public GameState getGameState() {
		return mState;
	}

	/**
	 * The state change alone tells the scene nothing.
	 */
	public void setGameState(GameState state) {
		mState = state;
	}

	public int getFps() {
		return mFps;
	}

	public void setFps(int fps) {
		mFps = fps;
	}

	/**
	 * Only a running game pauses. The state changes at once; the scene hears of it at the start of
	 * the next frame.
	 */
	public void pauseGameInMainThread() {
		if (mState == GameState.RUNNING) {
			mState = GameState.PAUSE;
			mGame.getGameHandler().post(new Runnable() {
				@Override
				public void run() {
					Scene3D scene = mGame.getScene();
					if (scene != null) {
						scene.onPause();
					}
				}
			});
		}
	}

	/**
	 * Only a paused game resumes; the scene hears of it on the GL thread.
	 */
	public void resumeGameInMainThread() {
		if (mState == GameState.PAUSE) {
			mState = GameState.RUNNING;
			mGame.getGameHandler().post(new Runnable() {
				@Override
				public void run() {
					Scene3D scene = mGame.getScene();
					if (scene != null) {
						scene.onResume();
					}
				}
			});
		}
	}

	/** Asks for a frame, so that the paused scene is shown again after the activity resumes. */
	public void resumeGameRender() {
		mGame.getView().requestRender();
	}

	/**
	 * Always sets DESTROYED, so later frames neither build the first scene nor update one. The
	 * listener must not be null; it runs before the scene is destroyed.
	 */
	public void destroyInMainThread(final DestroyListener listener) {
		mState = GameState.DESTROYED;
		mGame.getGameHandler().post(new Runnable() {
			@Override
			public void run() {
				listener.onDestroy();
				mGame.release();
			}
		});
	}
}
