/*
 * Loading screen and resource preload for the race. showLoading opens a full-screen dialog that
 * keeps the screen on, and stores the dialog and its progress bar in static fields. doInBackground
 * loads the preload group, a small texture, a sphere mesh and the sound effects, and reports
 * progress as strings that onProgressUpdate parses and passes to update. dismiss stops the audio,
 * closes the dialog and clears both fields, which isLoding checks.
 */
package com.belletra.jsbc.components;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.foyo.hmjz2miniex.egame.R;
import com.belletra.f3d.audio.AudioPlayer;
import com.belletra.f3d.audio.SoundPlayer;
import com.belletra.f3d.debug.ZLog;
import com.belletra.f3d.defaultimpl.DefaultPreloader;
import com.belletra.f3d.resource.Res;
import com.belletra.jsbc.main.RaceActivity;
import com.belletra.jsbc.view2d.dialog.DialogLoading;
import com.threed.jpct.Object3D;
import com.threed.jpct.Primitives;
import com.threed.jpct.RGBColor;
import com.threed.jpct.Texture;
import com.threed.jpct.TextureManager;

public final class AppPreloader extends DefaultPreloader {
	private static Dialog dialog;
	private static ProgressBar bar;

	public static void dismiss() {
		AudioPlayer.getSingleton().stop();
		if (dialog != null) {
			dialog.dismiss();
		}
		bar = null;
		dialog = null;
		ZLog.d("view2d", "close loading view");
	}

	/**
	 * True from showLoading until dismiss, because dismiss is the only place that sets the dialog
	 * back to null.
	 */
	public static boolean isLoding() {
		return dialog != null;
	}

	public static void showLoading(Context context) {
		int width = context.getResources().getDisplayMetrics().widthPixels;
		int height = context.getResources().getDisplayMetrics().heightPixels;
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.width = width;
		lp.height = height;
		lp.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
		DialogLoading.Builder builder = new DialogLoading.Builder(context);
		dialog = builder.create();
		Window win = dialog.getWindow();
		win.setAttributes(lp);
		dialog.show();
		// The bar is set only here, so update needs showLoading to have run first.
		bar = (ProgressBar) builder.getLayout().findViewById(R.id.progressBar);
		ZLog.d("view2d", "show loading view");
	}

	public static void update(int percent) {
		bar.setProgress(percent);
	}

	@Override
	protected Boolean doInBackground(Context... params) {
		// 加载一些资源
		Res.group.load("preload/preload.xml");
		
		// An 8 by 8 texture of a single colour, registered under the name fire.
		Texture texture = new Texture(8, 8, new RGBColor(0, 0, 0, 100));
		TextureManager.getInstance().addTexture("fire", texture);
		// Progress goes out as text, e.g. "3", and onProgressUpdate turns it back into the int 3.
		publishProgress("3");
		Object3D sphere = Primitives.getSphere(10f);
		Res.object3d.add("baozha", sphere);
		publishProgress("5");

		// Checking only the first sound skips adding the whole set again when the preloader runs a
		// second time.
		if (!SoundPlayer.getSingleton().hasSound(R.raw.one)) {
			SoundPlayer.getSingleton().addSound(R.raw.one);
			SoundPlayer.getSingleton().addSound(R.raw.two);
			SoundPlayer.getSingleton().addSound(R.raw.three);
			SoundPlayer.getSingleton().addSound(R.raw.go);
			SoundPlayer.getSingleton().addSound(R.raw.win);
			SoundPlayer.getSingleton().addSound(R.raw.lost);
			SoundPlayer.getSingleton().addSound(R.raw.motor);
			SoundPlayer.getSingleton().addSound(R.raw.speed_up);
			SoundPlayer.getSingleton().addSound(R.raw.eat_big_gold);
			SoundPlayer.getSingleton().addSound(R.raw.eat_small_gold);
			SoundPlayer.getSingleton().addSound(R.raw.last_group);
			SoundPlayer.getSingleton().addSound(R.raw.collision);
			SoundPlayer.getSingleton().addSound(R.raw.missible);
			SoundPlayer.getSingleton().addSound(R.raw.mine);
			SoundPlayer.getSingleton().addSound(R.raw.minehitted);
		}
		publishProgress("8");
		return true;
	};

	@Override
	protected void onProgressUpdate(String... values) {
		update(Integer.parseInt(values[0]));
	}

	@Override
	protected void showLoadingView() {
		showLoading(RaceActivity.activity);
	}

}
