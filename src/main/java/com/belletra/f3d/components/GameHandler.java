package com.belletra.f3d.components;

import android.view.MotionEvent;

import com.belletra.f3d.framework.Game;
import com.belletra.f3d.resource.Res;
import com.belletra.f3d.scene.Scene3D;
import com.threed.jpct.Object3D;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Queue of work for the GL thread, which runs it at the start of the next frame. Any thread may
 * post to it.
 */
public class GameHandler {
	private final Game mGame;
	private final ConcurrentLinkedQueue<Runnable> mQueue = new ConcurrentLinkedQueue<Runnable>();

	public GameHandler(Game game) {
		mGame = game;
	}

	/**
	 * Hands the message to the scene; data that is not already an Object[] arrives wrapped in a
	 * one-element array.
	 */
	public void sendMessage(final int what, Object data) {
		// Null data becomes { null }; an Object[] is handed on as the same array.
		final Object[] objects = data instanceof Object[] ? (Object[]) data : new Object[] { data };
		post(new Runnable() {
			@Override
			public void run() {
				Scene3D scene = mGame.getScene();
				if (scene != null) {
					scene.handleMessage(what, objects);
				}
			}
		});
	}

	/** Rebuilds the current scene behind the switching view. */
	public void restartCurrentScene() {
		post(new Runnable() {
			@Override
			public void run() {
				mGame.restartScene();
			}
		});
	}

	/** Puts the texture of an image file on a model. */
	public void dress(final Object3D model, final String textureName, final String file, final boolean alpha) {
		post(new Runnable() {
			@Override
			public void run() {
				// The texture is loaded and set under the file name.
				Res.texture.load(file, file, alpha);
				model.setTexture(file);
			}
		});
	}

	/** The event is a copy that is recycled once the scene has seen it. */
	public void postTouch(final MotionEvent event) {
		post(new Runnable() {
			@Override
			public void run() {
				// Touch data is worked out before the scene sees the event.
				mGame.getGameContext().getTouchData().calcTouchData(event);
				Scene3D scene = mGame.getScene();
				if (scene != null) {
					scene.onTouch(event);
				}
				// Recycled after the scene returns, so the scene must not keep the event.
				event.recycle();
			}
		});
	}

	public void post(Runnable r) {
		mQueue.add(r);
	}

	public void dispatch() {
		// Work posted while dispatching runs in the same loop, so a runnable that posts more runs
		// it in this frame.
		for (Runnable r; (r = mQueue.poll()) != null;) {
			r.run();
		}
	}
}
