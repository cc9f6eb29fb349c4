/*
 * Test harness that stands in for the phone and the player. It keeps a stack of Robolectric
 * activity controllers, and after each action settle() follows the activities the game starts and
 * finishes. Clicks, dialog buttons, typing, touches and tilts go through act or straight to views.
 * frames() runs the renderer on one executor thread while it polls and idles the main looper, and
 * describe() prints a text snapshot of the screen.
 */
package com.belletra.jsbc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.belletra.f3d.framework.Game;
import com.belletra.f3d.framework.GameActivity;
import com.belletra.jsbc.constant.Constant;
import com.belletra.jsbc.main.MainActivity;

import java.security.Permission;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * Plays the host's part for the game under Robolectric: it keeps the activity stack, follows the
 * activities the game starts and finishes, feeds touches and tilts, and runs the game's renderer
 * on a GL thread of its own while the main looper keeps idling.
 */
public class Device {
	/** Thrown instead of ending the JVM when the game calls System.exit. */
	public static class ExitException extends SecurityException {
		private static final long serialVersionUID = 1L;
	}

	/**
	 * 16 ms per frame, so frames(60) covers about 0.96 s of looper and real time.
	 */
	public static final long FRAME_TIME = 16;

	/**
	 * The head is the activity on screen; each controller drives its own activity's lifecycle.
	 */
	private final Deque<ActivityController<? extends Activity>> mStack = new ArrayDeque<ActivityController<? extends Activity>>();
	/**
	 * One thread, so renderer calls run in order on a thread other than the main one, as they
	 * would on a GL thread.
	 */
	private final ExecutorService mGlThread = Executors.newSingleThreadExecutor();
	/**
	 * The game whose surface callbacks have run; a different game gets them again.
	 */
	private Game mSurfaceGame;
	/**
	 * The last DOWN or MOVE event while a finger is held; frames() repeats it as a MOVE each
	 * frame.
	 */
	private MotionEvent mHeld;
	/**
	 * Lets describe() report each toast only once.
	 */
	private String mLastToast;
	private boolean mExited;

	/** Starts the launcher activity, as a player does. */
	public Device start() {
		// Any media source prepares at once and reports a 1000 ms duration, so players can start
		// without real files.
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			@Override
			public ShadowMediaPlayer.MediaInfo get(DataSource source) {
				return new ShadowMediaPlayer.MediaInfo(1000, 0);
			}
		});
		SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		ShadowSensorManager shadow = shadowOf(sm);
		// Adds the accelerometer only when missing, so repeated starts in one process do not add a
		// second one.
		if (sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) == null) {
			shadow.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		}
		// Allows every permission but turns System.exit into ExitException, which act() catches to
		// end the session.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkPermission(Permission perm, Object context) {
			}

			@Override
			public void checkExit(int status) {
				throw new ExitException();
			}
		});
		launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		return this;
	}

	/** Ends the GL thread and lets System.exit work again. */
	public void stop() {
		// Interrupts any renderer task still running on the GL thread.
		mGlThread.shutdownNow();
		System.setSecurityManager(null);
	}

	public boolean hasExited() {
		return mExited;
	}

	@SuppressWarnings("unchecked")
	public <T extends Activity> T activity() {
		// The cast is unchecked, so a wrong T only fails where the result is used; null means the
		// game has exited or nothing is running.
		return mStack.isEmpty() ? null : (T) mStack.peek().get();
	}

	private void launch(Intent intent) {
		try {
			// The intent must name its component; the class is loaded by that name.
			Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			// setup() runs create, start, resume and makes the activity visible.
			ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
			// Gives the new window focus, as a real launch would.
			c.windowFocusChanged(true);
			mStack.push(c);
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	/** Follows started and finished activities until the screen is stable. */
	public void settle() {
		// The guard of 20 passes stops a loop of activities that keep starting or finishing one
		// another.
		for (int guard = 0; guard < 20 && !mStack.isEmpty(); guard++) {
			idleMain();
			ActivityController<? extends Activity> top = mStack.peek();
			// Each call takes one started intent, so several starts are handled over several
			// passes.
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next != null) {
				// The old activity pauses before the new one launches and stops after it, as on a
				// device; it is destroyed only if it was finishing.
				top.pause();
				launch(next);
				if (top.get().isFinishing()) {
					mStack.remove(top);
					top.stop().destroy();
				} else {
					top.stop();
				}
				continue;
			}
			// With nothing new started, a finishing top is torn down and the one below is
			// restarted, resumed and given focus.
			if (top.get().isFinishing()) {
				top.pause().stop().destroy();
				mStack.pop();
				if (!mStack.isEmpty()) {
					mStack.peek().restart().resume();
					mStack.peek().windowFocusChanged(true);
				}
				continue;
			}
			// Stable: nothing started and the top is not finishing.
			return;
		}
	}

	private interface Action {
		void run();
	}

	/** Runs a player's action; System.exit from the game ends the session. */
	private void act(Action action) {
		// Settling after each action means the next call sees the screen that resulted. An exit
		// empties the stack, so activity() then returns null.
		try {
			action.run();
			settle();
		} catch (ExitException e) {
			mExited = true;
			mStack.clear();
		}
	}

	/** The latest dialog while it is on the screen. */
	public static Dialog dialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		// A dialog counts as on screen while showing or while its decor view is still attached.
		return d != null && (d.isShowing() || d.getWindow().getDecorView().isAttachedToWindow()) ? d : null;
	}

	private View find(String idName) {
		Activity a = activity();
		// Ids are looked up by name in the app's package; an unknown name gives 0, and then
		// nothing is found.
		int id = a.getResources().getIdentifier(idName, "id", a.getPackageName());
		Dialog d = dialog();
		// A view in the on-screen dialog wins over one with the same id in the activity.
		if (d != null && d.findViewById(id) != null) {
			return d.findViewById(id);
		}
		return a.findViewById(id);
	}

	public boolean click(final String idName) {
		final View v = find(idName);
		// A missing or hidden view is not clicked, and false is returned.
		if (v == null || !v.isShown()) {
			return false;
		}
		act(new Action() {
			@Override
			public void run() {
				v.performClick();
			}
		});
		return true;
	}

	public void back() {
		act(new Action() {
			@Override
			public void run() {
				Dialog d = dialog();
				if (d != null) {
					d.onBackPressed();
				} else {
					activity().onBackPressed();
				}
			}
		});
	}

	/** Presses positive, negative or neutral on the latest alert dialog. */
	public boolean button(String which) {
		if (!(dialog() instanceof AlertDialog)) {
			return false;
		}
		final AlertDialog d = (AlertDialog) dialog();
		// Any word other than positive or negative presses neutral.
		final int button = which.equals("positive") ? AlertDialog.BUTTON_POSITIVE
				: which.equals("negative") ? AlertDialog.BUTTON_NEGATIVE : AlertDialog.BUTTON_NEUTRAL;
		act(new Action() {
			@Override
			public void run() {
				d.getButton(button).performClick();
			}
		});
		return true;
	}

	/** Types into the text field of the latest dialog, or of the screen. */
	public void type(String text) {
		Dialog d = dialog();
		// Types into the first EditText found depth-first; with none, nothing happens.
		View root = d != null ? d.getWindow().getDecorView() : activity().getWindow().getDecorView();
		EditText field = findEditText(root);
		if (field != null) {
			field.requestFocus();
			field.append(text);
		}
	}

	private static EditText findEditText(View v) {
		if (v instanceof EditText) {
			return (EditText) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				EditText e = findEditText(((ViewGroup) v).getChildAt(i));
				if (e != null) {
					return e;
				}
			}
		}
		return null;
	}

	private static void idleMain() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets time pass: the main looper's clock and real time advance together. */
	public void idle(long ms) {
		// Steps of 10 ms on both the looper clock and real time, stopping early once no activity
		// remains; idle(25) runs 3 steps, 30 ms.
		for (long t = 0; t < ms && !mStack.isEmpty(); t += 10) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			sleep(10);
		}
		settle();
	}

	private static void sleep(long ms) {
		if (ms <= 0) {
			return;
		}
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	private void onGlThread(Runnable r) {
		Future<?> f = mGlThread.submit(r);
		while (true) {
			try {
				// Polls every 1 ms and idles the main looper between polls, so work the GL task
				// posts to the main thread still runs while waiting.
				f.get(1, TimeUnit.MILLISECONDS);
				return;
			} catch (TimeoutException e) {
				idleMain();
			} catch (Exception e) {
				// Other failures, such as an exception from the task, are rethrown as
				// RuntimeException.
				throw new RuntimeException(e);
			}
		}
	}

	/** Draws n frames of the game, FRAME_TIME apart on the main looper's clock and in real time. */
	public void frames(int n) {
		// Does nothing unless the top activity is a GameActivity.
		if (!(activity() instanceof GameActivity)) {
			return;
		}
		final GameActivity a = activity();
		final Game game = a.getGame();
		// Surface creation and sizing run once per game, with null GL arguments and the screen
		// size from Constant.
		if (game != mSurfaceGame) {
			mSurfaceGame = game;
			onGlThread(new Runnable() {
				@Override
				public void run() {
					game.onSurfaceCreated(null, null);
					game.onSurfaceChanged(null, Constant.screenWidthPx, Constant.screenHeightPx);
				}
			});
		}
		// Stops early when the game's activity is no longer on top.
		for (int i = 0; i < n && activity() == a; i++) {
			// The frame end is taken before the work, so the final sleep only fills what is left
			// of 16 ms; a slower frame sleeps 0.
			long frameEnd = System.currentTimeMillis() + FRAME_TIME;
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FRAME_TIME));
			// A held finger is resent as a MOVE at the same x every frame.
			if (mHeld != null) {
				touch(MotionEvent.ACTION_MOVE, mHeld.getX());
			}
			onGlThread(new Runnable() {
				@Override
				public void run() {
					game.onDrawFrame(null);
				}
			});
			settle();
			sleep(frameEnd - System.currentTimeMillis());
		}
	}

	private void touch(int action, float x) {
		long now = SystemClock.uptimeMillis();
		// y is always mid-height; only x tells left from right.
		MotionEvent e = MotionEvent.obtain(now, now, action, x, Constant.screenHeightPx / 2f, 0);
		((GameActivity) activity()).getGame().getView().dispatchTouchEvent(e);
		// UP clears the held finger; DOWN and MOVE keep it.
		if (action == MotionEvent.ACTION_UP) {
			mHeld = null;
		} else {
			mHeld = e;
		}
	}

	/** Puts a finger down on the left or right half of the game view and keeps it there. */
	public void touchDown(boolean left) {
		if (activity() instanceof GameActivity) {
			// x lands at a quarter or three quarters of the screen width.
			touch(MotionEvent.ACTION_DOWN, Constant.screenWidthPx * (left ? 0.25f : 0.75f));
		}
	}

	public void touchUp() {
		if (mHeld != null && activity() instanceof GameActivity) {
			touch(MotionEvent.ACTION_UP, mHeld.getX());
		}
	}

	/** Tilts the device sideways by the given degrees (an accelerometer event). */
	public void tilt(float degrees) {
		SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		// Gravity of 9.8 is split between y and z by the angle: 30 degrees gives y 4.9 and z about
		// 8.49.
		double r = Math.toRadians(degrees);
		SensorEvent e = SensorEventBuilder.newBuilder().setSensor(sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER))
				.setValues(new float[] { 0, (float) (9.8 * Math.sin(r)), (float) (9.8 * Math.cos(r)) }).build();
		shadowOf(sm).sendSensorEventToListeners(e);
	}

	/** What the screen shows: the activity, its visible views, the latest dialog and toast. */
	public String describe() {
		StringBuilder sb = new StringBuilder();
		if (mExited) {
			return sb.append("(the game has exited)\n").toString();
		}
		Activity a = activity();
		sb.append("== ").append(a.getClass().getSimpleName()).append('\n');
		describe(a.getWindow().getDecorView(), sb);
		Dialog d = dialog();
		if (d != null) {
			sb.append("-- dialog\n");
			describe(d.getWindow().getDecorView(), sb);
		}
		String toast = ShadowToast.getTextOfLatestToast();
		// A toast is printed only when its text differs from the one last described.
		if (toast != null && !toast.equals(mLastToast)) {
			sb.append("-- toast: ").append(toast).append('\n');
		}
		mLastToast = toast;
		return collapse(sb.toString());
	}

	/** Writes a run of equal lines once, with its count. */
	private static String collapse(String text) {
		StringBuilder sb = new StringBuilder();
		// Runs of equal lines collapse: a, a, b becomes "a x2" and b.
		String[] lines = text.split("\n");
		for (int i = 0; i < lines.length;) {
			int j = i;
			while (j < lines.length && lines[j].equals(lines[i])) {
				j++;
			}
			sb.append(lines[i]).append(j - i > 1 ? " x" + (j - i) : "").append('\n');
			i = j;
		}
		return sb.toString();
	}

	private static void describe(View v, StringBuilder sb) {
		// Hidden views and their whole subtrees are skipped.
		if (!v.isShown()) {
			return;
		}
		CharSequence text = null;
		if (v instanceof TextView) {
			text = ((TextView) v).getText();
		} else if (v instanceof ImageView) {
			text = v.getContentDescription();
			Drawable image = ((ImageView) v).getDrawable() != null ? ((ImageView) v).getDrawable() : v.getBackground();
			// An image with no description is named by its drawable's resource entry, only when
			// that id is in the app's package (top byte 0x7f).
			if (text == null && image != null && shadowOf(image).getCreatedFromResId() >>> 24 == 0x7f) {
				text = "[" + v.getResources().getResourceEntryName(shadowOf(image).getCreatedFromResId()) + "]";
			}
		}
		// App-owned leaf views are printed with their id name even without text; a ViewGroup is
		// never printed, only its children.
		boolean ours = v.getId() != View.NO_ID && (v.getId() >>> 24) == 0x7f;
		if (text != null && text.length() > 0 || ours && !(v instanceof ViewGroup)) {
			sb.append("  ");
			if (ours) {
				sb.append(v.getResources().getResourceEntryName(v.getId())).append(": ");
			}
			// Newlines become spaces, so each view stays on one line.
			sb.append(text == null ? "" : text.toString().replace('\n', ' ')).append('\n');
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				describe(((ViewGroup) v).getChildAt(i), sb);
			}
		}
	}
}
