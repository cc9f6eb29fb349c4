/*
 * Hosts a game. onCreate applies the full-screen flags and publishes a main-looper Handler through
 * WooUtils.mainThreadHandler. startGame wires the config, the resources, a GL view, the Game
 * renderer and the preloader. startGame is not called here, and until it runs mGame is null, so
 * the pause, resume and destroy callbacks skip the game.
 */
package com.belletra.f3d.framework;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.belletra.f3d.components.Preloader;
import com.belletra.f3d.components.SceneFactory;
import com.belletra.f3d.components.SceneSwitcher;
import com.belletra.f3d.config.Config3D;
import com.belletra.f3d.config.GameConfig;
import com.belletra.f3d.resource.Res;
import com.belletra.f3d.util.WooUtils;

/**
 * An activity that runs a game in a GL view. Messages sent to WooUtils.mainThreadHandler arrive
 * in handleMessage.
 */
public abstract class GameActivity extends Activity {
	private Game mGame;
	private Handler mHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature has to be requested before any content is set, so this runs ahead
		// of super.onCreate.
		if (isFullScreen()) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		super.onCreate(savedInstanceState);
		mHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				GameActivity.this.handleMessage(msg);
			}
		};
		WooUtils.mainThreadHandler = mHandler;
	}

	/**
	 * Builds the game and its view, hands the view to onAttachGameView and starts the preloader;
	 * the first scene is built on the GL thread once loading has ended.
	 */
	public void startGame() {
		GameConfig config = getGameConfig();
		// Runs first, so the Config3D switches it sets, such as COLOR_FORMAT, are in place when
		// the view is made below.
		config.config(this);
		Res.init(this);
		GLSurfaceView view = new GLSurfaceView(this);
		view.setEGLContextClientVersion(2);
		if (Config3D.COLOR_FORMAT != 0) {
			view.getHolder().setFormat(Config3D.COLOR_FORMAT);
		}
		mGame = new Game(this, view, config, getSceneFactory(), getSceneSwitcher());
		view.setRenderer(mGame);
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The event is copied because Android reuses the original after onTouch returns.
				// GameHandler recycles the copy on the GL thread.
				mGame.getGameHandler().postTouch(MotionEvent.obtain(event));
				return true;
			}
		});
		// Registered under the game name before loading starts, so other code can reach its
		// GameHandler through GameFactory.
		GameFactory.addGame(getGameName(), mGame);
		onAttachGameView(view);
		Preloader preloader = getGamePreloader();
		preloader.setGame(mGame);
		preloader.execute(getApplicationContext());
	}

	public Game getGame() {
		return mGame;
	}

	/** Called on the GL thread after the first frame of the first scene. */
	public void onDrawFirstFrame() {
	}

	protected void handleMessage(Message msg) {
	}

	protected abstract GameConfig getGameConfig();

	protected abstract String getGameName();

	protected abstract Preloader getGamePreloader();

	protected abstract SceneFactory getSceneFactory();

	protected abstract SceneSwitcher getSceneSwitcher();

	protected abstract boolean isFullScreen();

	protected abstract void onAttachGameView(GLSurfaceView gameView);

	protected abstract void onGameDestroy();

	protected abstract void onGamePause();

	protected abstract void onGameResume();

	@Override
	protected void onPause() {
		super.onPause();
		if (mGame != null) {
			mGame.getView().onPause();
			onGamePause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mGame != null) {
			mGame.getView().onResume();
			onGameResume();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mGame != null) {
			onGameDestroy();
			GameFactory.removeGame(getGameName(), mGame);
		}
		// Clears the shared handler only if it is still this activity's, so a handler set by a
		// newer activity's onCreate is kept.
		if (WooUtils.mainThreadHandler == mHandler) {
			WooUtils.mainThreadHandler = null;
		}
	}
}
