/*
 * Builds the gold-race result screen and settles the reward. The constructor inflates the layout,
 * where updateGoldNum multiplies the gold by GoldRace.PRIZE_MULIT. recordGoldNum then stores that
 * multiplied amount as the current map's last result and saves it, and addGold pays out only the
 * gain over the previous record. showFinish returns the inflated view for the caller to attach,
 * and its buttons send messages to the main-thread handler.
 */
package com.belletra.jsbc.view2d.game;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.foyo.hmjz2miniex.egame.R;
import com.belletra.f3d.util.WooUtils;
import com.belletra.jsbc.main.RaceActivity;
import com.belletra.jsbc.play.goldrace.GoldRace;
import com.belletra.jsbc.thridparty.report.Report;
import com.belletra.jsbc.view2d.init2d.Init;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;
import com.belletra.jsbc.view2d.util.Util;

public class FinishGold {
	private Activity mActivity;
	private View mFinishLayout;
	private long mGoldNum;
	public FinishGold(Activity activity,long goldNum, long lastRecordNum){
		mActivity = activity;
		mGoldNum = goldNum;
		// The order is required: init must multiply mGoldNum before it is recorded and compared
		// with lastRecordNum.
		init();
		recordGoldNum();
		addGold(lastRecordNum);
	}
	
	public View showFinish(){
		return mFinishLayout;
	}
	
	private void addGold(long lastRecordNum) {
		// The reward report comes before the comparison, so it sends the full multiplied amount
		// even when nothing is paid or an exception follows.
		Report.pay.onReward(mGoldNum, "黄金赛奖励");
		// Only the increase over the earlier record is paid; for example, 100 gold at multiplier 2
		// gives 200, and a record of 150 adds 50 to money. An equal amount pays nothing, and a
		// smaller amount throws.
		if (lastRecordNum != mGoldNum) {
			if (mGoldNum > lastRecordNum) {
				PlayerInfo.setMoney(PlayerInfo.getMoney()+(int)(mGoldNum-lastRecordNum));
				Init.save(mActivity);
			} else {
				throw new RuntimeException("gold num is error! LastRecordNum = "+ lastRecordNum + ",  mGoldNum ="+ mGoldNum);
			}
					
		}
	}
	
	private void init(){
		mFinishLayout = ((LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
						R.layout.finish_gold, null);
		updateGoldNum();
		initBottomButton();
		updateBeiShu();
	}
	private void initBottomButton() {
		View menu = mFinishLayout.findViewById(R.id.gold_finish_menu);
		menu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				WooUtils.mainThreadHandler.sendEmptyMessage(RaceActivity.MSG_RETURN_TO_SECLECT_MAP);//返回菜单界面
			}
		});
		View next = mFinishLayout.findViewById(R.id.gold_finish_next);
		next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Log.i("msg", "this is FinishGold next button!");
				// Advances the game view before asking the activity to start the race.
				GameViewManager.getInstance().entryNext();
				WooUtils.mainThreadHandler.sendEmptyMessage(RaceActivity.MSG_ENTRY_RACE);//开始跑车
				
			}
		});
	}
	private void recordGoldNum() {
		// Only maps 50, 51 and 52 have a stored record; any other MAP_ID throws before anything is
		// saved.
		switch (PlayerInfo.MAP_ID) {
		case 50:
			PlayerInfo.mLastGetGoldNumRack50 = mGoldNum;
			break;
		case 51:
			PlayerInfo.mLastGetGoldNumRack51 = mGoldNum;
			break;
		case 52:
			PlayerInfo.mLastGetGoldNumRack52 = mGoldNum;
			break;
		default:
			throw new RuntimeException("id error=="+PlayerInfo.MAP_ID);
		}
		Init.save(mActivity);
		
	}

	private void updateBeiShu() {
		ViewGroup beishu = (ViewGroup) mFinishLayout.findViewById(R.id.gold_beishu);
		// At multiplier 1 the multiplier and its x sign are hidden, though the digits are still
		// drawn into the hidden group.
		if (GoldRace.PRIZE_MULIT == 1) {
			View view = mFinishLayout.findViewById(R.id.finish_gold_x_text);
			view.setVisibility(View.GONE);
			beishu.setVisibility(View.GONE);
		} else {
			View view = mFinishLayout.findViewById(R.id.finish_gold_x_text);
			view.setVisibility(View.VISIBLE);
			beishu.setVisibility(View.VISIBLE);
		}
		Util.showNum(beishu, mActivity, GoldRace.PRIZE_MULIT, 51);
	}

	private void updateGoldNum(){
		ViewGroup goldNumLayout = (ViewGroup) mFinishLayout.findViewById(R.id.gold_finish_gold_num);
		mGoldNum = mGoldNum*GoldRace.PRIZE_MULIT;
		Util.showNum(goldNumLayout, mActivity, mGoldNum, 50);
	}
}
