/*
 * Runs one race screen: it builds the 3D game through the GameActivity hooks, lays a 2D overlay
 * run by GameViewManager on top, and turns Handler messages into pause, resume, restart,
 * next-track and return-to-menu actions. The activity, GL game loop and 2D views share static
 * flags: mActivityPause tracks Android pause, mIsFinishing blocks messages once the activity is
 * leaving, and activity exposes the current instance. Each route out of the race calls
 * prepareRetrun before it starts the next screen. Resuming also wakes threads waiting on the Start
 * class monitor, either from resumeGame or when window focus returns after onPause.
 */
package com.belletra.jsbc.main;

import android.app.Activity;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.foyo.hmjz2miniex.egame.R;
import com.belletra.f3d.audio.AudioPlayer;
import com.belletra.f3d.components.Preloader;
import com.belletra.f3d.components.SceneFactory;
import com.belletra.f3d.components.SceneSwitcher;
import com.belletra.f3d.config.GameConfig;
import com.belletra.f3d.context.GameController;
import com.belletra.f3d.debug.WLog;
import com.belletra.f3d.debug.ZLog;
import com.belletra.f3d.framework.GameActivity;
import com.belletra.f3d.framework.GameFactory;
import com.belletra.jsbc.components.AppPreloader;
import com.belletra.jsbc.components.AppSceneFactory;
import com.belletra.jsbc.components.AppSceneSwitcher;
import com.belletra.jsbc.components.MyShaderLocator;
import com.belletra.jsbc.config.Game3DConfig;
import com.belletra.jsbc.play.RaceManager;
import com.belletra.jsbc.play.goldrace.GoldRace;
import com.belletra.jsbc.report.ReportHelper;
import com.belletra.jsbc.thridparty.Fee;
import com.belletra.jsbc.thridparty.report.Report;
import com.belletra.jsbc.view2d.game.GameViewManager;
import com.belletra.jsbc.view2d.game.Start;
import com.belletra.jsbc.view2d.init2d.Init;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;
import com.belletra.jsbc.view2d.selectcar.SelectCar;
import com.belletra.jsbc.view2d.selectmap.SelectMap;
import com.belletra.jsbc.view2d.streng.CarStreng;
import com.belletra.jsbc.view2d.util.Util;
import com.threed.jpct.GLSLShader;

public class RaceActivity extends GameActivity {

	/**
	 * Returned by getGameName and also used as the key for GameFactory.getGameHandler when the
	 * restart message is forwarded.
	 */
	public static final String GAME_NAME = "CAR";

	/** 本Activity是否已关闭 */
	private boolean mIsFinishing = false;

	/**
	 * Values for Message.arg1 with MSG_PAUSE_GAME; only MSG_ARG_SHOW_PAUSE_MENU opens the pause
	 * dialog.
	 */
	public static final int MSG_ARG_DONT_SHOW_PAUSE_MENU = 0;
	public static final int MSG_ARG_SHOW_PAUSE_MENU = 1;

	public static final int MSG_RESUME_GAME = 3401;

	public static final int MSG_PAUSE_GAME = 3400;

	public static final int MSG_RESTART_GAME = 3402;

	// 返回到强化车
	public static final int MSG_RETURN_TO_ENCHANCE_CAR = 3501;

	// 返回到选车
	public static final int MSG_RETURN_TO_SECLECT_CAR = 3502;

	// 返回到选择赛道
	public static final int MSG_RETURN_TO_SECLECT_MAP = 3500;

	// 进入下一个赛道
	public static final int MSG_ENTRY_RACE = 3503;

    /** activty状态，true为pause */
    public static boolean mActivityPause = false;

    /**
     * Set in onCreate and cleared to null in prepareRetrun, so it is null once the race starts
     * leaving.
     */
    public static Activity activity;

	/** 当收到首帧绘制消息后回调 */
	@Override
	public void onDrawFirstFrame() {
		super.onDrawFirstFrame();
		WLog.d("on draw first frame");
		// View.post queues the loading-screen dismissal and the 2D overlay work onto the UI thread
		// that owns the view.
		getGame().getView().post(new Runnable() {

			@Override
			public void run() {
				AppPreloader.dismiss();
				show2DView();
				showStartView();
			}
		});

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		ZLog.d("view2d", "onWindowFocusChanged: " + hasFocus);
		// 从暂停状态恢复焦点时，释放Start等待锁
		if (mActivityPause && hasFocus) {
			ZLog.d("view2d", "onWindowFocusChanged: from activity pause");
			// onPause set mActivityPause, so this branch runs only on the first focus gain after
			// an Android pause.
			releaseStartViewLock();
			mActivityPause = false;
		}
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	protected GameConfig getGameConfig() {
		return new Game3DConfig();
	}

	@Override
	protected String getGameName() {
		return GAME_NAME;
	}

	@Override
	protected Preloader getGamePreloader() {
		return new AppPreloader();
	}

	@Override
	protected SceneFactory getSceneFactory() {
		return new AppSceneFactory();
	}

	@Override
	protected SceneSwitcher getSceneSwitcher() {
		return new AppSceneSwitcher();
	}

	/** 应用进程是否死亡 */
	protected boolean hasAppProcessDie() {
		// 前台存活标志
		return !MainActivity.mProcessLive;
	}

	protected void handleMessage(Message msg) {
		// Set by prepareRetrun, so messages that arrive after finish() are dropped.
		if (mIsFinishing)
			return;
		final int what = msg.what;
		switch (what) {
		case MSG_PAUSE_GAME:
		    WLog.d("pause game 1");
		    System.out.println("MSG_PAUSE_GAME -------- msg.arg1 = " + msg.arg1);
			pauseGame();
			// For example arg1 = 0 (MSG_ARG_DONT_SHOW_PAUSE_MENU) pauses logic and audio with no
			// dialog.
			if (msg.arg1 == MSG_ARG_SHOW_PAUSE_MENU) {
				GameViewManager.getInstance().showPauseDialog();
				WLog.d("show pause game menu");
			}
			break;
		case MSG_RESUME_GAME:
			AudioPlayer.getSingleton().start();
			resumeGame();
			GameViewManager.getInstance().drawAgain(this);
			break;
		case MSG_RESTART_GAME:
			ReportHelper.isFirstRace = false;
			WLog.d("restart game 1");
			resumeGame();
			// The same message code is forwarded to the game-side handler, which restarts the race
			// itself; the 2D overlay is reset here and the start view shown again.
			GameFactory.getGameHandler(GAME_NAME).sendMessage(
					MSG_RESTART_GAME, null);
			GameViewManager.getInstance().restart();
			showStartView();
			break;
		case MSG_ENTRY_RACE:
			resumeGame();
			next();
			break;
		case MSG_RETURN_TO_SECLECT_MAP:
			// 返回选地图
			retunToSeclectMap();
			break;
		case MSG_RETURN_TO_ENCHANCE_CAR:
			// 返回强化车
			retunToEnchanceCar();
			break;
		case MSG_RETURN_TO_SECLECT_CAR:
			// 返回选车
			retunToSeclectCar();
			break;
		default:
			// Any code not listed in the cases above throws.
			throw new RuntimeException("undefined msg: " + what);
		}
	}

	@Override
	protected boolean isFullScreen() {
		return true;
	}

	/**
	 * 将游戏视图添加到屏幕上
	 * 
	 * @param gameView
	 */
	@Override
	protected void onAttachGameView(GLSurfaceView gameView) {
		// Needs the match_activity layout, which onCreate sets, because view_3d lives in it.
		RelativeLayout view_3d = (RelativeLayout) findViewById(R.id.view_3d);
		view_3d.addView(gameView);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		WLog.d("RaceActivity: onCreate");
		ReportHelper.setActivityName(this);
		// mProcessLive is false when MainActivity's static state was lost, so the race cannot
		// rebuild and the app goes back to the main menu instead.
		if (hasAppProcessDie()) {
			WLog.d("process was killed by system! jump to MainActivity!");
			// 如果应用进程被杀，则进入主菜单
			Intent intent = new Intent(getApplicationContext(), MainActivity.class);
			startActivity(intent);
			// Ends the process right after starting MainActivity; super.onCreate never runs on
			// this path.
			System.exit(0);
		} else {
			super.onCreate(savedInstanceState);
			Fee.getSingleton().setContext(this);
			activity = this;
			mIsFinishing = false;
			// The layout is set before GameViewManager is created and before startGame, so the 2D
			// singleton and the 3D view have their containers.
			setContentView(R.layout.match_activity);
			GameViewManager.createSingleton(this);
			GLSLShader.setShaderLocator(new MyShaderLocator(getAssets()));
			startGame();
		}
	}

	@Override
	protected void onGameDestroy() {
		WLog.d("on game destroy");
		destroyAll();
	}

	@Override
	protected void onGamePause() {
		WLog.d("on game pause");
		GameController controller = getGame().getGameContext()
				.getGameController();
		// Skips when the game is already paused or the preloader is still loading, so the pause
		// dialog is not stacked or shown over loading.
		if (controller.getGameState() == GameController.GameState.PAUSE
				|| AppPreloader.isLoding()) {
			return;
		} else {
			pauseGame();
			GameViewManager.getInstance().showPauseDialog();
		}
	}

	@Override
	protected void onGameResume() {
		// Only rendering resumes here; game logic resumes through resumeGame, reached from the
		// resume, restart and next-race messages.
		if (!AppPreloader.isLoding()) {
			getGame().getGameContext().getGameController().resumeGameRender();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		ReportHelper.playPause();
        // Read in onWindowFocusChanged to release the Start lock when focus comes back.
        mActivityPause = true;
        Report.base.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		ReportHelper.setActivityName(this);
		ReportHelper.playBegin();
		Report.base.onResume(this);
		Report.account.register(this);
		Fee.getSingleton().setContext(this);
	}

	@Override
	protected void onStop() {
		WLog.d("RaceActivity: onStop");
		Log.i("msg", "onStop");
		super.onStop();
	}

	private void destroy2DView() {
		GameViewManager.getInstance().release();
	}

	private void destroyAll() {
		mActivityPause = false;
		// Called from onGameDestroy; the flag is reset so a later instance does not release the
		// lock on its first focus change.
		releaseAll();
		System.gc();
	}

	/**
	 * 进入下一个赛道
	 */
	private void entryNextRace() {
		// A gold track gives a big gold reward only while PlayerInfo.mGoldGuide is set; other
		// tracks just show the track number.
		if (Util.isGoldRace(PlayerInfo.MAP_ID)) {
			Toast.makeText(this, "进入黄金赛道", Toast.LENGTH_SHORT).show();
			if (PlayerInfo.mGoldGuide) {
				ZLog.d("view2d", "firset entry gold race, gen big gold");
				GoldRace.GIVE_BIG_GOLD = true;
			} else {
				ZLog.d("view2d", "not firset entry gold race");
				GoldRace.GIVE_BIG_GOLD = false;
			}
		} else {
			Toast.makeText(this, "进入第" + PlayerInfo.MAP_ID + "赛道",
					Toast.LENGTH_SHORT).show();
		}
		// The 2D singleton is released and rebuilt before the scene restarts so the new race gets
		// a fresh overlay.
		GameViewManager.getInstance().release();
		GameViewManager.createSingleton(this);
		getGame().getGameHandler().restartCurrentScene();
	}

	private void next() {
		// The map and gallery ids are advanced before the check; a result of 0 enters the track,
		// and any other result is passed to SelectMap as its "state" extra.
		int mapid = Util.getNextMapId();
		updateRecordMapId(mapid);
		int iret = Util.checkCanIntoThisRace(mapid);
		if (0 == iret) {
			entryNextRace();
		} else {
			retunToSeclectMapAndBuy(iret);
		}
	}

	/**
	 * 暂停游戏
	 */
	private void pauseGame() {
		getGame().getGameContext().getGameController().pauseGameInMainThread();
		AudioPlayer.getSingleton().pause();
	}

	/**
	 * 准备返回
	 */
	private void prepareRetrun() {
		ReportHelper.isFirstRace = false;
		activity = null;
		// From here on handleMessage ignores every message.
		mIsFinishing = true;
		// Menu music restarts only when the player did not auto-enter the game.
		if (!PlayerInfo.autoEnterGame) {
			AudioPlayer.getSingleton().play(R.raw.game_2d, true);
		}
		finish();
	}

	/**
	 * 释放当前游戏的所有资源<br>
	 * <p>
	 * 
	 * <pre>
	 * 包括：<b>游戏逻辑</b> 和 <b>视图界面</b>
	 * </pre>
	 * 
	 * </p>
	 */
	private void releaseAll() {
		WLog.d("release all!");
		// The listener destroys the current race once the controller runs it; destroy2DView runs
		// right after the request, without waiting for it.
		getGame().getGameContext().getGameController()
				.destroyInMainThread(new GameController.DestroyListener() {
					public void onDestroy() {
						WLog.d("entry destroy listener");
						RaceManager.destroyCurrentRace();
					}
				});
		WLog.d("destroy 2d view!");
		destroy2DView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Fee.getSingleton().setDestroy(this);
	}

	/**
	 * 释放start等待所
	 */
	private void releaseStartViewLock() {
		// Wakes every thread in wait() on the Start class monitor; notifyAll must be called while
		// holding that monitor.
		synchronized (Start.class) {
			WLog.d("notify RaceActivity");
			Start.class.notifyAll();
		}
	}

	/**
	 * 应用也恢复
	 */
	private void resumeGame() {
		AudioPlayer.getSingleton().start();
		WLog.d("resume game 1");
		getGame().getGameContext().getGameController()
				.resumeGameInMainThread();
		// 释放Start等待锁
		releaseStartViewLock();
        // Cleared so a later focus change does not release the lock a second time.
        mActivityPause = false;
	}

	/** 返回强化车 */
	private void retunToEnchanceCar() {
		WLog.d("return to enchance car");
		prepareRetrun();
		Intent intent = new Intent(getApplicationContext(), CarStreng.class);
		intent.putExtra("index", PlayerInfo.CAR_ID);
		startActivity(intent);
	}

	/** 返回选车界面 */
	private void retunToSeclectCar() {
		WLog.d("return to select car");
		prepareRetrun();
		Intent intent = new Intent(getApplicationContext(), SelectCar.class);
		// SelectCar receives the car id as a string extra, while CarStreng gets it as an int under
		// "index".
		intent.putExtra("from", "" + PlayerInfo.CAR_ID);
		WLog.d("from 1 " + PlayerInfo.CAR_ID);
		startActivity(intent);
	}

	/** 返回到选择地图 */
	private void retunToSeclectMap() {
		WLog.d("return to seclect map");
		prepareRetrun();
		Intent intent = new Intent(getApplicationContext(), SelectMap.class);
		startActivity(intent);
	}

	/**
	 * 选取地图返回
	 */
	private void retunToSeclectMapAndBuy(int iret) {
		prepareRetrun();
		Intent intent = new Intent(getApplicationContext(), SelectMap.class);
		intent.putExtra("state", iret);
		startActivity(intent);
	}

	private void show2DView() {
		Log.i("msg", "show2DView");
		GameViewManager.getInstance().show();
	}

	private void showStartView() {
		GameViewManager.getInstance().showStartView();
	}

	private void updateRecordMapId(int mapid) {
		PlayerInfo.MAP_ID = mapid;
		// GALLERY_ID cycles through Init.ALL_MAP: with 5 maps, 4 wraps to 0 and 2 becomes 3.
		if (PlayerInfo.GALLERY_ID == Init.ALL_MAP.size() - 1)
			PlayerInfo.GALLERY_ID = 0;
		else
			PlayerInfo.GALLERY_ID++;
	}

	/**
	 * 屏蔽返回键
	 */
	public void onBackPressed() {
	};
}
