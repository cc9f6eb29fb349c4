package com.belletra.f3d.components;

import android.content.Context;
import android.os.AsyncTask;

import com.belletra.f3d.framework.Game;

/**
 * Loads a game's resources in the background; when it ends, the game builds its first scene.
 */
public abstract class Preloader extends AsyncTask<Context, String, Boolean> {
	private Game mGame;

	public void setGame(Game game) {
		mGame = game;
	}

	/**
	 * AsyncTask calls this on the main thread; setGame must come before execute.
	 */
	@Override
	protected void onPostExecute(Boolean result) {
		mGame.onLoadFinished();
	}
}
