/*
 * Shows the help screen and keeps the shared background music in step with the Init.Voice flag.
 * Leaving through back sets the flag so that onPause leaves the music running. Regaining focus
 * restarts the music if it has stopped and clears the flag, so any other pause stops it.
 */
package com.belletra.jsbc.view2d.help;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.foyo.hmjz2miniex.egame.R;
import com.belletra.f3d.audio.AudioPlayer;
import com.belletra.f3d.debug.WLog;
import com.belletra.jsbc.main.BaseActivity;
import com.belletra.jsbc.view2d.init2d.Init;
import com.belletra.jsbc.view2d.store.Store;

public class Help extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_activity);

	}

	@Override
	public void back(View view) {
		back();

	}
	private void back(){
		// This has to be set before finish(), because finishing leads to onPause, which reads the
		// flag; without it the music would pause on the way back.
		Init.Voice = true;
		this.finish();
	}
	@Override
	public void onBackPressed() {
		back();
		
	}

	@Override
	public void next(View view) {

	}

	@Override
	protected void onPause() {
		WLog.d("main activity on pause");
		Log.i("msg","onPause()");
		if (!Init.Voice) {// 判断是否正在播放，而不是判断静音状态
			AudioPlayer.getSingleton().pause();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		WLog.d("main activity on resume");
		Log.i("msg","onResume()");
		super.onResume();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (hasFocus) {
			if(!AudioPlayer.getSingleton().isPlaying()) {
				AudioPlayer.getSingleton().start();
			}
			Init.Voice=false;
		}
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	public void store(View view) {
		Intent intent = new Intent(getApplicationContext(), Store.class);
		startActivity(intent);
	
	}
	
	
}
