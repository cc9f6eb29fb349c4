package com.belletra.f3d.framework;

import android.opengl.GLSurfaceView;
import android.os.SystemClock;

import com.belletra.f3d.components.GameHandler;
import com.belletra.f3d.components.SceneFactory;
import com.belletra.f3d.components.SceneSwitcher;
import com.belletra.f3d.config.Config3D;
import com.belletra.f3d.config.GameConfig;
import com.belletra.f3d.context.GameContext;
import com.belletra.f3d.context.GameController;
import com.belletra.f3d.debug.WLog;
import com.belletra.f3d.scene.Scene3D;
import com.belletra.f3d.util.ThreadUtils;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.World;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * A running game: the renderer of its view. Each frame runs the queued work, updates the scene
 * while the game runs, and draws the sky, the world and the scene's overlay.
 */
public class Game implements GLSurfaceView.Renderer {
	/** A longer pause between frames counts as this many milliseconds. */
	private static final long MAX_FRAME_TIME = 100;

	private final GameActivity mActivity;
	private final GLSurfaceView mView;
	private final GameConfig mConfig;
	private final SceneFactory mSceneFactory;
	private final SceneSwitcher mSceneSwitcher;
	private final GameController mController;
	private final GameContext mGameContext;
	private final GameHandler mGameHandler;

	private volatile Scene3D mScene;
	private volatile boolean mLoaded;
	private boolean mFirstFrame;
	private long mLastTime;
	private long mFpsTime;
	private int mFrames;

	Game(GameActivity activity, GLSurfaceView view, GameConfig config, SceneFactory sceneFactory,
			SceneSwitcher sceneSwitcher) {
		mActivity = activity;
		mView = view;
		mConfig = config;
		mSceneFactory = sceneFactory;
		mSceneSwitcher = sceneSwitcher;
		mController = new GameController(this);
		mGameContext = new GameContext(activity, view, mController);
		mGameHandler = new GameHandler(this);
		sceneFactory.setGameContext(mGameContext);
	}

	public GLSurfaceView getView() {
		return mView;
	}

	public GameContext getGameContext() {
		return mGameContext;
	}

	public GameHandler getGameHandler() {
		return mGameHandler;
	}

	public Scene3D getScene() {
		return mScene;
	}

	/** Called on the main thread when the preloader has finished. */
	public void onLoadFinished() {
		mLoaded = true;
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		mGameContext.setFrameBuffer(new FrameBuffer(width, height));
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		long delta = frameTime();
		if (mScene == null) {
			// Until loading ends, and never after a destroy, only the queued work runs. A pause or
			// destroy posted then still reaches the queue.
			if (!mLoaded || mController.getGameState() != GameController.GameState.LOADING) {
				mGameHandler.dispatch();
				return;
			}
			mScene = mSceneFactory.buildScene(mConfig.getFirstSceneId());
			mScene.onLoad();
			// Set only after onLoad, so the first update sees a loaded scene.
			mController.setGameState(GameController.GameState.RUNNING);
			// Only the first scene reports its first frame; restartScene does not.
			mFirstFrame = true;
		}
		mGameHandler.dispatch();
		// Queued work can release the scene, so it is read again and checked.
		Scene3D scene = mScene;
		if (scene == null) {
			return;
		}
		// A paused game keeps drawing its last state without updating it.
		if (mController.getGameState() == GameController.GameState.RUNNING) {
			scene.update(delta);
		}
		FrameBuffer buffer = mGameContext.getFrameBuffer();
		World world = mGameContext.getWorld();
		// Sky first, then the world, then the overlay on top.
		buffer.clear();
		scene.onDrawSky(buffer);
		world.renderScene(buffer);
		world.draw(buffer);
		scene.onPostDraw(buffer, delta);
		buffer.display();
		if (mFirstFrame) {
			mFirstFrame = false;
			mActivity.onDrawFirstFrame();
		}
	}

	/** Milliseconds since the last frame, waiting first when the game has a frame rate limit. */
	private long frameTime() {
		long now = SystemClock.uptimeMillis();
		int maxFps = mConfig.getMaxFps();
		// Integer wait: a limit of 30 gives 33 ms per frame; if 20 ms have passed it sleeps 13. A
		// limit over 1000 gives 0 and never waits.
		if (maxFps > 0 && mLastTime != 0 && now - mLastTime < 1000 / maxFps) {
			ThreadUtils.sleep(1000 / maxFps - (now - mLastTime));
			now = SystemClock.uptimeMillis();
		}
		// The first frame gets 0. A 250 ms stall counts as 100, so updates do not jump.
		long delta = mLastTime == 0 ? 0 : Math.min(MAX_FRAME_TIME, now - mLastTime);
		mLastTime = now;
		mFrames++;
		mFpsTime += delta;
		// Counts frames over at least one second of capped frame time, so after stalls the figure
		// is per more than a second of real time.
		if (mFpsTime >= 1000) {
			mController.setFps(mFrames);
			if (Config3D.showFps) {
				WLog.d("fps: " + mFrames);
			}
			mFrames = 0;
			mFpsTime = 0;
		}
		return delta;
	}

	/** Rebuilds the current scene between the switcher's views; runs on the GL thread. */
	public void restartScene() {
		// mScene must not be null. The switching view shows before the old scene goes; the same id
		// is built again.
		mSceneSwitcher.showSwitchingView();
		int id = mScene.getId();
		mScene.onDestroy();
		mScene = mSceneFactory.buildScene(id);
		mScene.onLoad();
		mSceneSwitcher.closeSwtichView();
	}

	/** Ends the scene; runs on the GL thread. */
	public void release() {
		if (mScene != null) {
			mScene.onDestroy();
			mScene = null;
		}
	}
}
