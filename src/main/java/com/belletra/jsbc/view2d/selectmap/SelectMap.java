/*
 * Screen that pages through the tracks one at a time and shows each track's lock state, best time
 * and best rank. An open track is entered after its id is saved; a locked one offers a purchase
 * whose success saves and redraws. mGallery is the only state, and every page move and purchase
 * goes through showMap to refresh the labels.
 */
package com.belletra.jsbc.view2d.selectmap;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.foyo.hmjz2miniex.egame.R;
import com.belletra.jsbc.main.RaceActivity;
import com.belletra.jsbc.play.Race;
import com.belletra.jsbc.play.goldrace.GoldRace;
import com.belletra.jsbc.thridparty.Fee;
import com.belletra.jsbc.thridparty.PayResult;
import com.belletra.jsbc.view2d.init2d.Init;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;
import com.belletra.jsbc.view2d.help.Help;
import com.belletra.jsbc.view2d.selectcar.SelectCar;
import com.belletra.jsbc.view2d.util.Util;

import java.util.HashMap;

/**
 * 选择赛道: 按画廊顺序一次显示一个赛道, 带是否开启、最佳成绩和名次. 开启的赛道直接进入比赛, 未开启的可以购买开启.
 * 从比赛返回时 "state" 说明下一个赛道为什么没有开启; autoEnterGame 时直接进入当前赛道. 音乐与帮助界面一样处理
 */
public class SelectMap extends Help {
	private int mGallery;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_map);
		// Clamps the saved index to the last track, so a save holding 9 with 6 tracks shows index
		// 5 instead of failing.
		mGallery = Math.min(PlayerInfo.GALLERY_ID, Init.ALL_MAP.size() - 1);
		showMap();
		// A non-zero state wins over autoEnterGame: the lock dialog shows and the flag is left
		// set.
		int state = getIntent().getIntExtra("state", 0);
		if (state != 0) {
			showLocked(state);
		} else if (PlayerInfo.autoEnterGame) {
			// Cleared before next() so the automatic entry happens only once.
			PlayerInfo.autoEnterGame = false;
			next(null);
		}
	}

	private int mapId() {
		return Util.galleryID2MapID(mGallery);
	}

	private void showMap() {
		int id = mapId();
		// Gold track names count from START_INDEX_OF_GOLD_RACE, so the id equal to it shows as
		// 黄金赛道1 and the next as 黄金赛道2.
		boolean gold = Util.isGoldRace(id);
		((TextView) findViewById(R.id.map_name)).setText(gold ? "黄金赛道" + (id - Race.START_INDEX_OF_GOLD_RACE + 1)
				: "赛道" + id);
		// checkCanIntoThisRace returns 0 for an open track; any other value is a lock state, which
		// next() passes to showLocked.
		boolean open = Util.checkCanIntoThisRace(id) == 0;
		((TextView) findViewById(R.id.map_lock)).setText(open ? "已开启" : "未开启");
		HashMap<String, Object> record = Util.findMap(id);
		// With no record, time and ranking are 0 and both labels show 无; values are parsed from
		// their string form, whatever boxed type holds them.
		long time = record == null ? 0 : Long.parseLong(record.get("time").toString());
		int ranking = record == null ? 0 : Integer.parseInt(record.get("ranking").toString());
		((TextView) findViewById(R.id.map_time)).setText(gold ? "" : "最佳成绩：" + (time == 0 ? "无" : Race.timeToString(time)));
		((TextView) findViewById(R.id.map_ranking)).setText(gold ? "" : "最好名次：" + (ranking == 0 ? "无" : ranking));
		// The arrows hide at either end, matching the bounds that clickLeft and clickRight check.
		findViewById(R.id.map_left).setVisibility(mGallery > 0 ? View.VISIBLE : View.INVISIBLE);
		findViewById(R.id.map_right).setVisibility(mGallery < Init.ALL_MAP.size() - 1 ? View.VISIBLE : View.INVISIBLE);
	}

	public void clickLeft(View v) {
		if (mGallery > 0) {
			mGallery--;
			showMap();
		}
	}

	public void clickRight(View v) {
		if (mGallery < Init.ALL_MAP.size() - 1) {
			mGallery++;
			showMap();
		}
	}

	/** 进入当前赛道, 未开启时提示购买 */
	@Override
	public void next(View v) {
		int id = mapId();
		int state = Util.checkCanIntoThisRace(id);
		// A locked track never starts a race; it shows the purchase dialog instead.
		if (state != 0) {
			showLocked(state);
			return;
		}
		// The track and page are saved before the race activity starts, so the race and a later
		// visit to this screen both see this choice.
		PlayerInfo.MAP_ID = id;
		PlayerInfo.GALLERY_ID = mGallery;
		if (Util.isGoldRace(id)) {
			// Only a gold track copies mGoldGuide into GIVE_BIG_GOLD; for other tracks that value
			// stays unchanged.
			GoldRace.GIVE_BIG_GOLD = PlayerInfo.mGoldGuide;
		}
		Init.save(this);
		Init.Voice = true;
		startActivity(new Intent(getApplicationContext(), RaceActivity.class));
		finish();
	}

	private void showLocked(int state) {
		// One flag picks both the billing item and what a successful payment unlocks.
		final boolean gold = state == Util.STATE_GOLD_MAP_LOCKED;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(gold ? "上一个赛道跑进前三名才能进入黄金赛道，是否购买门票？" : "上一个赛道跑进前三名才能开启本赛道，是否开启全部赛道？");
		builder.setPositiveButton("购买", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The id is read when 购买 is pressed, so it is the track shown at that moment.
				final int id = mapId();
				Fee.getSingleton().pay(gold ? "GoldRaceTicket" : "Map", new PayResult() {
					@Override
					public void paySuccess() {
						// A gold ticket opens only this track; the other purchase unlocks every
						// track. The change is saved before the labels are redrawn.
						if (gold) {
							Util.openMap(id);
						} else {
							Util.unLockAllMap();
						}
						Init.save(SelectMap.this);
						showMap();
					}
				});
			}
		});
		builder.setNegativeButton("取消", null);
		builder.create().show();
	}

	@Override
	public void back(View v) {
		// Back always goes to the car screen and finishes this one, rather than returning to
		// whatever was below it.
		Init.Voice = true;
		startActivity(new Intent(getApplicationContext(), SelectCar.class));
		finish();
	}

	@Override
	public void onBackPressed() {
		back(null);
	}

}
