/*
 * The main menu screen: onCreate runs one-time setup guarded by a static flag, starts the music,
 * builds the layout, then shows the free new-player panel and the hourly random gift before
 * enabling report flags. Button handlers open the other screens, and Init.Voice tells onPause
 * whether to keep the music playing during such a switch. Gift claims either clear a PlayerInfo
 * flag directly or go through Fee.paySilence with PayResult callbacks. Exiting runs Fee.mExitGame,
 * then exitNotice, then Init.save and doExit. The static sHandle receives the SDK user id into
 * s_sdk_user_id, and updateSDKUserID shows it in the label.
 */
package com.belletra.jsbc.main;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import cn.egame.terminal.paysdk.EgameExitListener;

import com.foyo.hmjz2miniex.egame.R;
import com.belletra.android.AndroidUtils;
import com.belletra.f3d.audio.AudioPlayer;
import com.belletra.f3d.audio.SoundPlayer;
import com.belletra.f3d.config.Config3D;
import com.belletra.f3d.debug.Debug;
import com.belletra.f3d.debug.WLog;
import com.belletra.jsbc.config.AppConfig;
import com.belletra.jsbc.config.ExtConfig;
import com.belletra.jsbc.constant.Constant;
import com.belletra.jsbc.debug.DebugMenu;
import com.belletra.jsbc.debug.MemProfilingWindow;
import com.belletra.jsbc.exchange.Exchange;
import com.belletra.jsbc.report.ReportHelper;
import com.belletra.jsbc.thridparty.Fee;
import com.belletra.jsbc.thridparty.PayResult;
import com.belletra.jsbc.thridparty.report.Event;
import com.belletra.jsbc.thridparty.report.Report;
import com.belletra.jsbc.view2d.about.About;
import com.belletra.jsbc.view2d.dialog.MyDialogGiftNotice;
import com.belletra.jsbc.view2d.help.Help;
import com.belletra.jsbc.view2d.init2d.Init;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;
import com.belletra.jsbc.view2d.selectcar.SelectCar;
import com.belletra.jsbc.view2d.set.Set;
import com.belletra.jsbc.view2d.store.Store;
import com.belletra.jsbc.view2d.util.Util;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class MainActivity extends BaseActivity {
	/**
	 * 60 * 60 * 1000 = 3,600,000 ms, so a gift is due once at least one hour has passed since
	 * mLastLoginDate.
	 */
	private static final long TIME_FOR_GIVING_GIFT = 60 * 60 * 1000;// 赠送礼包的时间间隔
	/**
	 * Set to true in every onCreate and never cleared here; only System.exit in doExit resets it,
	 * by ending the process.
	 */
	public static boolean mProcessLive = false;
	private DebugMenu mDebugMenu;
	/**
	 * Static, so it lasts as long as the process does: when this activity is created again after
	 * begin() finished it, initOnlyOnce is skipped.
	 */
	private static boolean mHasInited = false; // 第一次启动游戏时初始化，以后用于实现后台切换返回游戏

	/**
	 * 随机礼包中各道具的数量
	 */
	HashMap<String, Integer> randomGiftHashMap = new HashMap<String, Integer>();

	/**
	 * Adding 0.5 before the int cast rounds positive results to the nearest whole number: 31 px at
	 * scale 2 gives 15.5 + 0.5 = 16, and 30 px gives 15.
	 */
	public static int px2dip(float pxValue, float scale) {
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * Created on the first exchange tap and reused after that, so later taps show the same
	 * Exchange object.
	 */
	private Exchange mExchange = null;

	public static final int SHOW_USER_ID = 0x001;
	public static String s_sdk_user_id = null;

	/**
	 * Replaced on every onCreate; its messages end up touching the views of the activity that
	 * created the newest handler.
	 */
	public static Handler sHandle = null;

	public void about(View v) {
		// Setting Init.Voice before leaving makes onPause skip pausing the music, so it keeps
		// playing across the switch to the new screen.
		Init.Voice = true;
		Intent intent = new Intent(this.getApplicationContext(), About.class);
		startActivity(intent);
	}

	public void begin(View v) {
		// The button is disabled while the intent starts and is enabled again after finish(),
		// which closes this menu once the race selection screen opens.
		v.setEnabled(false);

		Init.Voice = true;
		Intent intent = new Intent(this.getApplicationContext(),
				SelectCar.class);
		startActivity(intent);
		finish();
		v.setEnabled(true);
	}

	public void exchange(View v) {
		if (mExchange == null) {
			mExchange = new Exchange(MainActivity.this);
		}
		mExchange.show();
	}

	public void exit(View v) {
		exit();
	}

	public void help(View v) {
		Init.Voice = true;
		Intent intent = new Intent(this.getApplicationContext(), Help.class);
		startActivity(intent);
	}

	/**
	 * Claims the free gift without payment; the flag check makes a repeated tap do nothing once it
	 * has been claimed.
	 */
	public void newFreePlayer(View view) {
		if (PlayerInfo.mFreeNewPlayerGift) {
			PlayerInfo.mFreeNewPlayerGift = false;
			findViewById(R.id.new_playerfree_layout).setVisibility(View.GONE);
			findViewById(R.id.begin_page).setVisibility(View.VISIBLE);
			Init.save(this);
			// The toast is posted to the decor view, so it runs on the UI thread after the current
			// click has been handled.
			getWindow().getDecorView().post(new Runnable() {

				@Override
				public void run() {
					Toast.makeText(MainActivity.this, "领取成功！",
							Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	// 领取新人礼包
	public void newPlayer(View view) {
		// The flag is cleared only in paySuccess, so after a failed payment the panel can be
		// offered again.
		if (PlayerInfo.mNewPlayerGift) {
			Fee.getSingleton().paySilence("ActiveGame", new PayResult() {
				@Override
				public void payFail(Context context, int result) {
					super.payFail(context, result);
					AlertDialog.Builder builder = new AlertDialog.Builder(
							MainActivity.this);
					builder.setMessage("领取失败！");
					builder.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// Dismissing the non-cancelable failure dialog is the only way
									// out, and it hides the gift panel without clearing
									// PlayerInfo.mNewPlayerGift.
									findViewById(R.id.new_player_layout)
											.setVisibility(View.GONE);
									findViewById(R.id.begin_page)
											.setVisibility(View.VISIBLE);
								}
							});
					Dialog d = builder.create();
					d.setCancelable(false);
					d.show();
				}

				@Override
				public void paySuccess() {
					PlayerInfo.mNewPlayerGift = false;
					findViewById(R.id.begin_page).setVisibility(View.VISIBLE);
					findViewById(R.id.new_player_layout).setVisibility(
							View.GONE);
					Init.save(MainActivity.this);
					Report.mission.onBegin("领取新手礼包");
					Report.mission.onCompleted("领取新手礼包");
					getWindow().getDecorView().post(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(MainActivity.this, "领取成功！",
									Toast.LENGTH_SHORT).show();
						}
					});
				}
			});
		}
	}

	/**
	 * Same silent "ActiveGame" payment as newPlayer, but on success it also grants car 1, one
	 * speed-up, one missile, one mine, 20000 money and the extra stages before saving.
	 */
	public void newPayPlayer(View view) {
		if (PlayerInfo.mNewPlayerGift) {
			Fee.getSingleton().paySilence("ActiveGame", new PayResult() {
				@Override
				public void payFail(Context context, int result) {
					super.payFail(context, result);
					AlertDialog.Builder builder = new AlertDialog.Builder(
							MainActivity.this);
					builder.setMessage("领取失败！");
					builder.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									findViewById(R.id.new_player_layout)
											.setVisibility(View.GONE);
									findViewById(R.id.begin_page)
											.setVisibility(View.VISIBLE);
								}
							});
					Dialog d = builder.create();
					d.setCancelable(false);
					d.show();
				}

				@Override
				public void paySuccess() {
					PlayerInfo.mNewPlayerGift = false;
					findViewById(R.id.begin_page).setVisibility(View.VISIBLE);
					findViewById(R.id.new_player_layout).setVisibility(
							View.GONE);
					PlayerInfo.car.add(1);
					PlayerInfo.setItemSpeedUp(PlayerInfo.getItemSpeedUp() + 1);
					PlayerInfo.setItemMissile(PlayerInfo.getItemMissile() + 1);
					PlayerInfo.setItemMine(PlayerInfo.getItemMine() + 1);
					PlayerInfo.setMoney(PlayerInfo.getMoney() + 20000);
					Init.save(MainActivity.this);
					// Called after Init.save, so the stage entries it adds are not part of that
					// save.
					openStage();
					getWindow().getDecorView().post(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(MainActivity.this, "领取成功！",
									Toast.LENGTH_SHORT).show();
						}
					});
				}
			});
		}
	}

	public void newClosePlayer(View view) {
		findViewById(R.id.new_player_layout).setVisibility(View.GONE);
		findViewById(R.id.begin_page).setVisibility(View.VISIBLE);
	}

	private void openStage() {
		// Gallery indices 2 to 5 give four new map entries, each starting with time 0 and ranking
		// 0.
		for (int i = 2; i < 6; i++) {
			int id = Util.galleryID2MapID(i);
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("id", id);
			map.put("time", 0);
			map.put("ranking", 0);
			PlayerInfo.map.add(map);
		}
	}

	@Override
	public void onBackPressed() {
		exit();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning false means the options menu is never shown.
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return false;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// When the window regains focus after a screen switch, music is restarted if it stopped
		// and Init.Voice is reset, so a later onPause pauses the music again.
		if (hasFocus && PlayerInfo.isVoiceEnable) {
			if (!AudioPlayer.getSingleton().isPlaying()) {
				AudioPlayer.getSingleton().start();
			}
			Init.Voice = false;
		}
		super.onWindowFocusChanged(hasFocus);
	}

	public void set(View v) {
		Init.Voice = true;
		Intent intent = new Intent(this.getApplicationContext(), Set.class);
		startActivity(intent);
	}

	@Override
	public void back(View v) {

	}

	@Override
	public void store(View v) {
		Init.Voice = true;
		Intent intent = new Intent(this.getApplicationContext(), Store.class);
		startActivity(intent);
	}

	@Override
	public void next(View v) {
	}

	@Override
	protected boolean hasAppProcessDie() {
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 ends the app outright through doExit; other codes are ignored.
		if (requestCode == 1) {
			doExit();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Config3D.debug = false;
		Debug.startProfiling("MainActivity onCreate");
		mProcessLive = true;

		// Created before super.onCreate on the thread running onCreate, so handleMessage runs
		// there; a SHOW_USER_ID message needs a non-null obj because toString is called on it.
		sHandle = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case SHOW_USER_ID:
					s_sdk_user_id = msg.obj.toString();
					updateSDKUserID();
					break;
				}

			}
		};

		super.onCreate(savedInstanceState);

		// initOnlyOnce must come before initMusic, because initMusic reads
		// PlayerInfo.isVoiceEnable after the one-time Init.load.
		if (!mHasInited) {
			initOnlyOnce();
			mHasInited = true;
		}

		initMusic();

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// The layout must be set before the show and animation steps below, because they look up
		// its views with findViewById.
		setContentView(R.layout.main_activity);

		showFreeNewPlayerGift();
		showNromalGift();
		playAnimationOfStoreButton();
		playAnimationOfStartGameButton();

		initReportParams();

		Debug.endProfiling("MainActivity onCreate");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// Music is paused only when leaving for something other than this app's own screens, which
		// set Init.Voice to true first.
		if (!Init.Voice) {
			AudioPlayer.getSingleton().pause();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The memory-class event is reported only while the new-player gift is still unclaimed.
		if (PlayerInfo.mNewPlayerGift) {
			reportMemoryLimit();
		}
		// Refreshes the label in case the user id arrived while this screen was not visible.
		updateSDKUserID();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	private void addShortcutToDesktop() {
		AndroidUtils.addShortcutToDesktop(this, R.string.app_name,
				R.drawable.ic_launcher);
	}

	private void doExit() {
		finish();
		// finish alone would keep the process and its static fields alive; System.exit(0) ends the
		// process, so the next launch starts with mHasInited false.
		System.exit(0);
	}

	/**
	 * Confirmation dialog: "取消" only dismisses it, and the neutral "确定" goes on to exitNotice.
	 */
	private void exits() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
			}
		});
		builder.setMessage("是否退出游戏？");
		builder.setNeutralButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				exitNotice();
			}
		});
		builder.create().show();
	}

	private void exit() {
		// The SDK listener decides the outcome: exit continues to exitNotice, and cancel leaves
		// the game running.
		Fee.getSingleton().mExitGame(new EgameExitListener() {
			@Override
			public void exit() {
				exitNotice();
			}

			@Override
			public void cancel() {
			}
		});
	}

	public void gameMore(View v) {
		Fee.getSingleton().mMoreGame();
	}

	private void exitNotice() {
		long lastLoginDate = PlayerInfo.mLastLoginDate;
		long nowDate = new Date().getTime();
		// Whole minutes since the last recorded login, using integer division: 25 minutes ago
		// gives iret 25, so the message says 60 - 25 = 35 minutes.
		long iret = (nowDate - lastLoginDate) / 1000 / 60;
		AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
		builder.setMessage((60 - iret) + "分钟后再次登录即可获得一份神秘礼物哦！");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// In order: stop the audio, report the pause, save the player data, then end the
				// process.
				AudioPlayer.getSingleton().destory();
				dialog.dismiss();
				Report.base.onPause(MainActivity.this);
				// 存档
				Init.save(getApplicationContext());
				doExit();
			}
		});
		Dialog d = builder.create();
		d.setCancelable(false);
		d.show();
	}

	// 给出道具礼包
	private void giveGift() {
		int itemNum_1;
		int itemNum_2;
		int itemNum_3;
		Random rd = new Random();
		// 产生1～3中随机数
		int random = rd.nextInt(3) + 1;
		switch (random) {
		case 1:
			itemNum_1 = 2;
			PlayerInfo.setItemSpeedUp(PlayerInfo.getItemSpeedUp() + itemNum_1);
			// The item1 to item3 keys give the speed-up, missile and mine counts for this gift;
			// each case writes all three keys, so values left from an earlier gift are
			// overwritten.
			randomGiftHashMap.put("item1", itemNum_1);
			randomGiftHashMap.put("item2", 0);
			randomGiftHashMap.put("item3", 0);
			break;
		case 2:
			itemNum_1 = 1;
			itemNum_2 = 1;
			PlayerInfo.setItemSpeedUp(PlayerInfo.getItemSpeedUp() + itemNum_1);
			PlayerInfo.setItemMissile(PlayerInfo.getItemMissile() + itemNum_2);
			randomGiftHashMap.put("item1", itemNum_1);
			randomGiftHashMap.put("item2", itemNum_2);
			randomGiftHashMap.put("item3", 0);
			Log.i("msg", "get item1, nume==" + itemNum_1);
			Log.i("msg", "get item2, nume==" + itemNum_2);
			break;
		case 3:
			itemNum_1 = 1;
			itemNum_2 = 1;
			itemNum_3 = 1;
			PlayerInfo.setItemSpeedUp(PlayerInfo.getItemSpeedUp() + itemNum_1);
			PlayerInfo.setItemMissile(PlayerInfo.getItemMissile() + itemNum_2);
			PlayerInfo.setItemMine(PlayerInfo.getItemMine() + itemNum_3);
			randomGiftHashMap.put("item1", itemNum_1);
			randomGiftHashMap.put("item2", itemNum_2);
			randomGiftHashMap.put("item3", itemNum_3);
			break;
		default:
			throw new RuntimeException("随机数错误！");
		}
	}

	private void initMusic() {
		AudioPlayer.createSingleton(getApplicationContext());
		SoundPlayer.createSingleton(getApplicationContext());
		// The check keeps a repeated onCreate from registering the same sound twice in the
		// singleton.
		if (!SoundPlayer.getSingleton().hasSound(R.raw.scroller_2d)) {
			SoundPlayer.getSingleton().addSound(R.raw.scroller_2d);
		}

		if (AppConfig.FEE_SDK == Fee.PaySdkType.GAME_BASE) {
			Init.save(this.getApplicationContext());
		}

		if (PlayerInfo.isVoiceEnable) {
			if (!AudioPlayer.getSingleton().isPlaying()) {
				AudioPlayer.getSingleton().play(R.raw.game_2d, true);
			}
		} else {
			// With voice turned off, both music and sound effects are disabled rather than only
			// muted.
			AudioPlayer.getSingleton().disable();
			SoundPlayer.getSingleton().disableSound();
		}

	}

	private void initOnlyOnce() {
		WLog.d("init only once");

		Constant.init(this.getApplicationContext());
		ExtConfig.init(this.getApplicationContext());
		// The result is only logged; Init.load runs whether or not the player data file exists.
		boolean isNewPlayer = isNewPlayer();
		if (isNewPlayer) {
			WLog.d("new player");
		}

		Init.load(this);

		if (AppConfig.ENABLE_DEBUG_WINDOW) {
			MemProfilingWindow.enable(this, MemProfilingWindow.class);
		}
	}

	private void initReportParams() {
		// These report flags are only ever set to true here, never cleared.
		if (PlayerInfo.mNewPlayerGift) {
			ReportHelper.isNewPlayer = true;
		}
		if (PlayerInfo.Guide) {
			ReportHelper.isFirstRace = true;
		}
	}

	private boolean isNewPlayer() {
		// A player counts as new when the "playerData" file does not exist.
		return !Util.isFileExist("playerData", this);
	}

	private void playAnimationOfStartGameButton() {
		View startGameButton = findViewById(R.id.main_begin);
		Animation anim = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.scale_anim);
		startGameButton.startAnimation(anim);
	}

	private void playAnimationOfStoreButton() {

	}

	private void recordLoginDate() {
		PlayerInfo.mLastLoginDate = new Date().getTime();
		Init.save(this);
	}

	private void reportMemoryLimit() {
		ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		// The value is the per-app heap limit in megabytes and is sent as a string, for example
		// 256 becomes "256".
		int limit = am.getMemoryClass();

		String id = "APP内存上限";
		Map<String, Object> desc = Event.create("分布", new StringBuilder()
				.append(limit).toString());
		Report.event.onEvent(getApplicationContext(), id, desc);
	}

	private void showFreeNewPlayerGift() {
		View begin_page = findViewById(R.id.begin_page);
		View playerGift = findViewById(R.id.new_playerfree_layout);
		// The free gift panel and the begin page are exclusive: exactly one of them is visible.
		if (PlayerInfo.mFreeNewPlayerGift) {
			playerGift.setVisibility(View.VISIBLE);
			begin_page.setVisibility(View.GONE);
		} else {
			playerGift.setVisibility(View.GONE);
			begin_page.setVisibility(View.VISIBLE);
		}
	}

	@SuppressWarnings("unused")
	private void showNewPlayerGift() {
		View begin_page = findViewById(R.id.begin_page);
		View playerGift = findViewById(R.id.new_player_layout);
		if (PlayerInfo.mNewPlayerGift) {
			playerGift.setVisibility(View.VISIBLE);
			begin_page.setVisibility(View.GONE);
		} else {
			playerGift.setVisibility(View.GONE);
			begin_page.setVisibility(View.VISIBLE);
		}
	}

	private void showNromalGift() {
		long lastLoginDate = PlayerInfo.mLastLoginDate;
		long nowDate = new Date().getTime();

		// On the very first run there is no stored date, so now is recorded and the difference
		// below is 0, which means no gift.
		if (lastLoginDate == 0) {
			lastLoginDate = nowDate;
			PlayerInfo.mLastLoginDate = nowDate;
			recordLoginDate();
		}

		// Example: a last login 3,700,000 ms ago passes the 3,600,000 ms limit, so items are
		// granted and the login time is reset to now, which starts the next hour-long wait.
		if ((nowDate - lastLoginDate) >= TIME_FOR_GIVING_GIFT) {
			giveGift();
			recordLoginDate();

			MyDialogGiftNotice.Builder builder = new MyDialogGiftNotice.Builder(
					this, randomGiftHashMap);
			builder.setGiftGetButton(new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Toast.makeText(getApplicationContext(), "领取成功！",
							Toast.LENGTH_SHORT).show();
				}
			});
			builder.create().show();
		}
	}

	public void updateSDKUserID() {
		TextView idview = (TextView) findViewById(R.id.lb_user_id);
		if (s_sdk_user_id == null) {
			// INVISIBLE rather than GONE keeps the label's space in the layout while no id is
			// known.
			idview.setVisibility(View.INVISIBLE);
		} else {
			idview.setText("用户编号：" + s_sdk_user_id);
			idview.setVisibility(View.VISIBLE);
		}
	}
}
