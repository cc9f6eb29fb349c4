/*
 * Builds and runs the results screen shown after a normal race, credits the race reward and keeps
 * per-map records. The constructor computes the reward, inflates the layout, stores the best
 * ranking and adds the gold before anything is shown. showFinish starts a chain of animations in
 * which each step's end callback, or a short sleep on a worker thread followed by a post back to
 * the view, starts the next step. Win and loss (rank 1 to 3 versus worse) choose the images, the
 * gold count-up and the bottom buttons. Near the end the chain may also start a trial-car dialog
 * or a payment offer.
 */
package com.belletra.jsbc.view2d.game;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.foyo.hmjz2miniex.egame.R;
import com.belletra.f3d.audio.SoundPlayer;
import com.belletra.f3d.util.ThreadUtils;
import com.belletra.f3d.util.WooUtils;
import com.belletra.jsbc.main.RaceActivity;
import com.belletra.jsbc.thridparty.Fee;
import com.belletra.jsbc.thridparty.PayResult;
import com.belletra.jsbc.thridparty.report.Report;
import com.belletra.jsbc.view2d.dialog.MyDialogTryCar;
import com.belletra.jsbc.view2d.init2d.Init;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;
import com.belletra.jsbc.view2d.util.Util;

import java.util.Random;

public class FinishNormal {

	private Activity mActivity;
	private View mFinishLayout;
	
	/**
	 * Number of digits in mGoldNum, counted by finishGoldNum and used later to size both digit
	 * rows; it stays 0 on a loss because the count is skipped.
	 */
	private int mNum;
	private int mGoldNum;
	
	/**
	 * Gold value currently shown by the count-up; -1 means counting has not begun, so the first
	 * step shows 0.
	 */
	private int mGold = -1;
	/**
	 * Read by the count-up worker thread and written by both that thread and the main thread; it
	 * ends the count-up loop.
	 */
	private boolean mIsOver;
	
	private int mRanking;
	private long mTime;
	
	/**
	 * The reward is credited and saved here on construction, before showFinish runs, so the gold
	 * is kept even if the screen is never shown.
	 */
	public FinishNormal(Activity activity, int ranking, long time) {
		mActivity = activity;
		mRanking = ranking;
		mTime = time;
		
		goldDouble();
		init();
		recordRacking(mRanking);
		addGold();
	}
	
	private void goldDouble() {
		mGoldNum = Util.getMapReward(PlayerInfo.MAP_ID, mRanking);
	}

	/**
	 * Lower rank numbers are better, and a stored 0 means no record yet; for example a stored 4
	 * and a new 2 stores 2, while a stored 2 and a new 5 keeps 2. The save runs for every matching
	 * map entry, whether or not it changed.
	 */
	private void recordRacking(int ranking) {
		for (int i=0; i<PlayerInfo.map.size(); i++) {
			int id = Integer.parseInt(PlayerInfo.map.get(i).get("id").toString());
			if (id == PlayerInfo.MAP_ID) {
				int rank = Integer.parseInt(PlayerInfo.map.get(i).get("ranking").toString());
				if (rank > ranking || rank == 0) {
					PlayerInfo.map.get(i).put("ranking", ranking);
				}
				Init.save(mActivity);
			}
		}
	}

	/**
	 * Returns the layout at once, while the animations it starts keep filling it in afterwards;
	 * the caller must attach the view for the chain to run.
	 */
	public View showFinish() {
		finishShowWinOrLost();
		
		return mFinishLayout;
	}
	
	/**
	 * Static, so the round-robin position survives from one results screen to the next.
	 */
	private static int s_pay_slt = 0;
	
	/**
	 * Returns the count-up state to its starting values so the gold animation can run again.
	 */
	public void resetResult() {
		mNum = 0;
		mIsOver = false;
		mGold = -1;
	}

	private void init() {
		LayoutInflater inflater = (LayoutInflater) mActivity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mFinishLayout = inflater.inflate(R.layout.finish_normal, null);
	}

	/**
	 * Any rank above 3, and also 0 or below, counts as a loss here. The worker thread waits one
	 * second off the UI thread, then posts the fade-out animation back to the view.
	 */
	private void finishShowWinOrLost() {
		final ImageView view = (ImageView) mFinishLayout.findViewById(R.id.win_lost_img);
		if ((mRanking > 3) || (mRanking<=0)) {
			view.setBackgroundResource(R.drawable.finish_lost);
			SoundPlayer.getSingleton().playSound(R.raw.lost);
		}
		else {
			view.setBackgroundResource(R.drawable.finish_win);
			SoundPlayer.getSingleton().playSound(R.raw.win);
		}
		view.setVisibility(View.VISIBLE);
		new Thread(new Runnable() {
			@Override
			public void run() {
				ThreadUtils.sleep(1000);
				view.post(new Runnable() {
					@Override
					public void run() {
						finishWinOrLostAnimation(view);
					}
				});
			}
		}).start();
	}

	/**
	 * When this animation ends, the image is removed from layout and the results panel appears.
	 */
	private void finishWinOrLostAnimation(final View view) {
		Animation anim = AnimationUtils.loadAnimation(mActivity, R.anim.win_lost);
		anim.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				view.setVisibility(View.GONE);
				normalFinish();
			}
		});
		view.startAnimation(anim);
	}
	
	public void normalFinish() {

		(mFinishLayout.findViewById(R.id.finish_layout)).setVisibility(View.VISIBLE);

		finishShowRanking();
	}

	/**
	 * Ranks 4 to 7 share one image; any rank outside 1 to 7 stops the screen with an exception.
	 */
	private void finishShowRanking() {
		ImageView rankingImg = (ImageView) mFinishLayout.findViewById(R.id.ranking);
		rankingImg.setVisibility(View.VISIBLE);
		switch (mRanking) {
		case 1:
			rankingImg.setBackgroundResource(R.drawable.finish_no1);
			break;
		case 2:
			rankingImg.setBackgroundResource(R.drawable.finish_no2);
			break;
		case 3:
			rankingImg.setBackgroundResource(R.drawable.finish_no3);
			break;
		case 4:
			rankingImg.setBackgroundResource(R.drawable.finish_no4);
			break;
		case 5:
			rankingImg.setBackgroundResource(R.drawable.finish_no4);
			break;
		case 6:
			rankingImg.setBackgroundResource(R.drawable.finish_no4);
			break;
		case 7:
			rankingImg.setBackgroundResource(R.drawable.finish_no4);
			break;
		default:
			throw new RuntimeException("名次错误: " + mRanking);
		}

		finishRankingAnim(rankingImg);
	}

	private void finishRankingAnim(View view) {
		Animation anim = AnimationUtils.loadAnimation(mActivity, R.anim.finish_ranking);
		anim.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				finishShowTopBg();
			}
		});
		view.startAnimation(anim);
	}

	/**
	 * The background is made visible only on a win, but its animation is still started on a loss,
	 * because its end callback drives the rest of the chain.
	 */
	private void finishShowTopBg() {
		ImageView bg = (ImageView) mFinishLayout.findViewById(R.id.finish_top_bg);
		if (mRanking <= 3) {
			bg.setVisibility(View.VISIBLE);
		}
		finishTopBgAnim(bg);
	}

	private void finishTopBgAnim(View bg) {
		Animation anim = AnimationUtils.loadAnimation(mActivity,
				R.anim.finish_top_bg);
		anim.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// On a loss the text still appears and the chain continues; only the empty extra
				// ranking step is skipped.
				finishShowTopText();
				if (mRanking <= 3) {
					finishShowTopRankingImg();
				}
			}
		});
		bg.startAnimation(anim);
	}

	/**
	 * Adds the reward to the stored money, saves, and reports the amount together with the map id.
	 */
	private void addGold() {
		PlayerInfo.setMoney(PlayerInfo.getMoney() + mGoldNum);
		Init.save(mActivity);
		
		Report.pay.onReward(mGoldNum, "普通赛"+PlayerInfo.MAP_ID+"获得金币");
	}

	private void finishShowTopRankingImg() {

	}

	private void finishShowTopText() {
		ImageView iv = (ImageView) mFinishLayout
				.findViewById(R.id.finish_top_text);
		if (mRanking <= 3) {
			iv.setBackgroundResource(R.drawable.finish_top_text_win);
		}else {
			iv.setBackgroundResource(R.drawable.finish_top_text_lost);
		}
		iv.setVisibility(View.VISIBLE);
		finishTopTextAnim(iv);
	}

	private void finishTopTextAnim(View iv) {
		// Starting offset is the view's left plus its width, so the slide begins with the right
		// edge at the parent's left side; for example left 40 and width 200 starts 240 px to the
		// left and moves to 0 in 500 ms.
		int startX = iv.getLeft() + iv.getWidth();
		TranslateAnimation tanim = new TranslateAnimation(-startX, 0, 0, 0);
		tanim.setDuration(500);
		iv.startAnimation(tanim);
		tanim.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				bestTime();
			}
		});
	}

	/**
	 * The best time is drawn before it is saved, so the screen shows the previous record even when
	 * this race beats it.
	 */
	private void bestTime() {
		finishBestResult();// 显示最佳成绩
		saveBestResult();// 保存成绩
		bestTimeAnim();
	}

	/**
	 * A stored best of 0 means no time yet, so any time replaces it; -1 from the lookup means the
	 * current map id is not known.
	 */
	private void saveBestResult() {
		long bestTime = Util.checkIsHasMap(PlayerInfo.MAP_ID);
		if (bestTime == -1) {
			throw new RuntimeException("map id is errer");
		} else {
			if (mTime < bestTime || bestTime == 0) {
				Util.updateMapTime(PlayerInfo.MAP_ID, mTime);
				Init.save(mActivity);
			}
		}
	}

	private void finishBestResult() {
		long besttime = Util.checkIsHasMap(PlayerInfo.MAP_ID);
		if (besttime == -1) {
			throw new RuntimeException("地图id错误");
		}

		View minTen = mFinishLayout.findViewById(R.id.finish_best_fen_2);
		View minOne = mFinishLayout.findViewById(R.id.finish_best_fen_1);
		View secTen = mFinishLayout.findViewById(R.id.finish_best_miao_2);
		View secOne = mFinishLayout.findViewById(R.id.finish_best_miao_1);
		View msecTen = mFinishLayout.findViewById(R.id.finish_best_haomiao_2);
		View msecOne = mFinishLayout.findViewById(R.id.finish_best_haomiao_1);

		Util.showTime(minTen, minOne, secTen, secOne, msecTen, msecOne,
				besttime, 1);
	}

	private void bestTimeAnim() {
		final View view = mFinishLayout.findViewById(R.id.finish_best_result);
		view.setVisibility(View.VISIBLE);

		int startX = view.getLeft() + view.getWidth();

		TranslateAnimation tanim = new TranslateAnimation(-startX, 0, 0, 0);
		tanim.setDuration(600);

		view.startAnimation(tanim);

		// The next row starts 300 ms after this slide begins, so the two 600 ms slides overlap.
		new Thread(new Runnable() {
			@Override
			public void run() {
				ThreadUtils.sleep(300);
				view.post(new Runnable() {
					@Override
					public void run() {
						nowTime();
					}
				});
			}
		}).start();
	}

	private void nowTime() {
		finishNowResult();
		nowTimeAnim();
	}

	@SuppressLint("UseValueOf")
	private void finishNowResult() {
		View minTen = mFinishLayout.findViewById(R.id.finish_now_fen_2);
		View minOne = mFinishLayout.findViewById(R.id.finish_now_fen_1);
		View secTen = mFinishLayout.findViewById(R.id.finish_now_miao_2);
		View secOne = mFinishLayout.findViewById(R.id.finish_now_miao_1);
		View msecTen = mFinishLayout.findViewById(R.id.finish_now_haomiao_2);
		View msecOne = mFinishLayout.findViewById(R.id.finish_now_haomiao_1);

		Util.showTime(minTen, minOne, secTen, secOne, msecTen, msecOne, mTime,
				1);
	}

	private void nowTimeAnim() {
		final View view = mFinishLayout.findViewById(R.id.finish_now_result);
		view.setVisibility(View.VISIBLE);

		int startX = view.getLeft() + view.getWidth();

		TranslateAnimation tanim = new TranslateAnimation(-startX, 0, 0, 0);
		tanim.setDuration(600);

		view.startAnimation(tanim);

		new Thread(new Runnable() {
			@Override
			public void run() {
				ThreadUtils.sleep(200);
				view.post(new Runnable() {
					@Override
					public void run() {
						goldNum();
					}
				});
			}
		}).start();
	}

	/**
	 * Digit slots for the gold are built only on a win; on a loss the gold row still slides in but
	 * has no digits.
	 */
	private void goldNum() {
		if (mRanking <= 3) {
			finishGoldNum();
		}

		goldNumSmallAnim();
	}

	private void finishGoldNum() {
		ViewGroup view = (ViewGroup) mFinishLayout
				.findViewById(R.id.finish_small_num);
		view.removeAllViews();

		// Counts decimal digits; for example 1500 becomes 150, 15, 1 and then 0, giving 4. A
		// reward of 0 gives 0 digits, so no slots are added.
		int tmp = mGoldNum;
		while (tmp > 0) {
			tmp = tmp / 10;
			mNum++;
		}

		for (int i = 0; i < mNum; i++) {
			ImageView iv = new ImageView(mActivity);
			iv.setBackgroundResource(R.drawable.finish_num_0);
			view.addView(iv);
		}
	}

	/**
	 * When the slide ends, a win goes on to the gold count-up, and a loss goes straight to the
	 * bottom buttons.
	 */
	private void goldNumSmallAnim() {
		final View view = mFinishLayout.findViewById(R.id.finish_get_gold);
		view.setVisibility(View.VISIBLE);

		int startX = view.getLeft() + view.getWidth();

		TranslateAnimation tanim = new TranslateAnimation(-startX, 0, 0, 0);
		tanim.setDuration(600);

		view.startAnimation(tanim);
		tanim.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if (mRanking <= 3) {
					goldNumUpdateAnim();
				}else {
					finishBottomAnim();
				}
			}
		});
	}

	/**
	 * Reached from the end of the star animation on a win, or from the gold slide on a loss.
	 */
	private void finishBottomAnim() {
		finishInitBottomButton();

		View view = mFinishLayout.findViewById(R.id.finish_bottom);
		view.setVisibility(View.VISIBLE);
		Animation anim = AnimationUtils.loadAnimation(mActivity,
				R.anim.finish_bottom);
		
		view.startAnimation(anim);
		anim.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				// Restoring runs before the trial check, so a car saved for a trial on an earlier
				// screen is put back on a win before a new trial can replace it.
				restoreSelecterCarId();// 恢复原来选择的车
				tryCarCard();// 试用车卡
				if(mRanking>3){
					ShowPayDialog();
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				
			}
		});
	}
	
	/**
	 * Shows at most one payment offer, and only on one call in five on average, because nextInt(5)
	 * must return 0.
	 */
	private void ShowPayDialog(){		
		//显示	
		int randomint = new Random().nextInt(5);
		if(0 != randomint)
			return;		
		
		//有效的选择
		int[] check = new int[5];		
		// 普通支付项目，永远有效
			check[0] = 1;		
		
		// 新手礼包，未购买时有效
			if (PlayerInfo.mNewPlayerGift2 == false) {
				// Slot 0 is always valid, slot 1 is the new-player gift until it is bought, and
				// slots 2 to 4 stand for cars 1 to 3 while the player does not own them.
				check[1] = 1;
			}		
		
		// 三辆车，未拥有时有效
			for (int i = 1; i < 4; i++) {
				if (!CheckHasCar(i)) {
					check[i + 1] = 1;
				}
			}
	
		// 循环选择有效的支付，
		do {
			// Advances the shared position to the next valid slot; the loop always ends because
			// slot 0 is always valid.
			s_pay_slt += 1;
			s_pay_slt %= 5;
		} while (check[s_pay_slt] != 1);

		// 按当前所用的车选择推荐的支付项
		if(PlayerInfo.CAR_ID==0){
			// When the current car id is 0 to 3, this choice replaces the round-robin slot. Car 0
			// offers car 2 (slot 3), car 1 offers car 3 (slot 4), car 2 offers car 1 (slot 2), and
			// car 3 or an owned target falls back to slot 0.
			if(check[3]==1){
				s_pay_slt=3;
			}else{
				s_pay_slt=0;
			}
		}else if(PlayerInfo.CAR_ID==1){
			if(check[4]==1){
				s_pay_slt=4;
			} else {
				s_pay_slt=0;
			}
		}else if(PlayerInfo.CAR_ID==2){
			if(check[2]==1){
				s_pay_slt=2;
			} else {
				s_pay_slt=0;
			}
		}else if(PlayerInfo.CAR_ID==3){
			
			s_pay_slt=0;
		}
		
		// 新手礼包只以五分之一的概率显示
		if(s_pay_slt==1){
			// The gift is kept only when a second draw also gives 1; otherwise the slot becomes
			// 10, which matches no case below, so nothing is shown.
			s_pay_slt=new Random().nextInt(5);
			if(s_pay_slt!=1)
				s_pay_slt=10;
		}
	
		
		// 显示支付面板
		switch (s_pay_slt) {
		// The switch runs a payment flow; the success callbacks add items, money or a car and then
		// save.
		case 0:
			showUsefulPackage();
			break;
		case 1:
			PayResult pr = new PayResult() {
				public void paySuccess() {
					PlayerInfo.setItemSpeedUp(PlayerInfo.getItemSpeedUp() + 1);
					PlayerInfo.setItemMissile(PlayerInfo.getItemMissile() + 1);
					PlayerInfo.setItemMine(PlayerInfo.getItemMine() + 1);
					PlayerInfo.setMoney(PlayerInfo.getMoney()+10000);
					PlayerInfo.mNewPlayerGift2 = true;
					Init.save(mActivity);
					Toast.makeText(mActivity, "计费成功", Toast.LENGTH_SHORT).show();
				}
			};
			Fee.getSingleton().pay("NewPlayerGift", pr);
			break;
		case 2:
		case 3:
		case 4:
			// Slot to car index is slot minus one; for example slot 3 buys car 2 under the "Car_3"
			// code.
			buyCarWithRmb(s_pay_slt - 1);
			break;
		}
	}
	
	// 判断玩家是否拥有该车
	private boolean CheckHasCar(int index) {
		// Scans the owned-car list for the given index and stops at the first match.
		boolean result ;
		for (int i = 0; i < PlayerInfo.car.size(); i++) {
			if (PlayerInfo.car.get(i) == index) {
				result=true;
				return result;
			}
		}
		result=false;
		return result;
	}

	/**
	 * On success the car is added, selected and given one of each item. Indexes outside 1 to 3
	 * throw before any payment starts.
	 */
	private void buyCarWithRmb(final int carIndex) {
		
		PayResult pr = new PayResult() {
			public void paySuccess() {
				PlayerInfo.car.add(carIndex);
				PlayerInfo.CAR_ID = carIndex;
				PlayerInfo.setItemSpeedUp(PlayerInfo.getItemSpeedUp() + 1);
				PlayerInfo.setItemMissile(PlayerInfo.getItemMissile() + 1);
				PlayerInfo.setItemMine(PlayerInfo.getItemMine() + 1);
				Init.save(mActivity);
				Toast.makeText(mActivity, "计费成功", Toast.LENGTH_SHORT).show();
			}
		};
		switch (carIndex) {
		case 1:
			Fee.getSingleton().pay("Car_2", pr);
			break;
		case 2:
			Fee.getSingleton().pay("Car_3", pr);
			break;
		case 3:
			Fee.getSingleton().pay("Car_4", pr);
			break;
		default:
			throw new RuntimeException("购买车的索引错误!");
		}
	}

	/**
	 * On success each of the three items goes up by 2 and the player data is saved.
	 */
	private void showUsefulPackage() {
		PayResult pr = new PayResult() {
			public void paySuccess() {
				PlayerInfo.setItemSpeedUp(PlayerInfo.getItemSpeedUp() + 2);
				PlayerInfo.setItemMissile(PlayerInfo.getItemMissile() + 2);
				PlayerInfo.setItemMine(PlayerInfo.getItemMine() + 2);
				Init.save(mActivity);
				Toast.makeText(mActivity, "计费成功", Toast.LENGTH_SHORT).show();
			}
		};
		Fee.getSingleton().pay("UsefulPackage", pr);
	}

	/**
	 * Map 5 offers a one-time trial of car 1 and map 10 a trial of car 3. The trial is skipped if
	 * it was already used or the car is owned. Before switching, the previous car id is kept in
	 * Util so restoreSelecterCarId can put it back later.
	 */
	private boolean tryCarCard() {

		if(PlayerInfo.MAP_ID == 5){
			if(PlayerInfo.alreadyTryCar2 || Util.hasCar(1)){
				return false;
			}else {
				Util.beforeTryCarSelectedCarId = PlayerInfo.CAR_ID;
				PlayerInfo.CAR_ID = 1;
				PlayerInfo.alreadyTryCar2 = true;
				Init.save(mActivity);
				tryCarCardDialog();
			}
		}
		
		if(PlayerInfo.MAP_ID == 10){
			if(PlayerInfo.alreadyTryCar4 || Util.hasCar(3)){
				return false;
			}else {
				Util.beforeTryCarSelectedCarId = PlayerInfo.CAR_ID;
				PlayerInfo.CAR_ID = 3;
				PlayerInfo.alreadyTryCar4 = true;
				Init.save(mActivity);
				tryCarCardDialog();
			}
		}
		
		return true;
	}

	/**
	 * The try button goes to the next view and asks the main thread to start a race with the trial
	 * car now selected.
	 */
	private void tryCarCardDialog() {
		MyDialogTryCar.Builder builder = new MyDialogTryCar.Builder(mActivity);
		builder.setTryButton(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// On a loss the gallery index is stepped back by one before the race starts.
				if(mRanking > 3){
					PlayerInfo.GALLERY_ID--;
				}
				
				GameViewManager.getInstance().entryNext();
				WooUtils.mainThreadHandler.sendEmptyMessage(RaceActivity.MSG_ENTRY_RACE);
				Log.i("msg", "this is onClick");
			}
		});
		builder.create().show();
	}

	/**
	 * -1 means no car is held from a trial. On a loss the trial car stays selected and the held id
	 * is kept.
	 */
	private void restoreSelecterCarId() {
		if (Util.beforeTryCarSelectedCarId == -1) {
		}else {
			if(mRanking <=3){ // 获胜才恢复原来的车
				PlayerInfo.CAR_ID = Util.beforeTryCarSelectedCarId;
				Util.beforeTryCarSelectedCarId = -1;
				Init.save(mActivity);
			}
		}
	}

	/**
	 * The third button's meaning matches its background set by finishChangeBottomThirdBG: on a win
	 * it moves to the next map; on a loss it opens car select when checkStreng passes, or car
	 * enhancement otherwise.
	 */
	private void finishInitBottomButton() {
		View menu = mFinishLayout.findViewById(R.id.finish_menu);
		View again = mFinishLayout.findViewById(R.id.finish_again);
		View third = mFinishLayout.findViewById(R.id.finish_third);
		hideAgainButton(again,third);
		finishChangeBottomThirdBG();
		
		menu.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				WooUtils.mainThreadHandler.sendEmptyMessage(RaceActivity.MSG_RETURN_TO_SECLECT_MAP);
			}
		});
		again.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				GameViewManager.getInstance().entryNext();
				WooUtils.mainThreadHandler.sendEmptyMessage(RaceActivity.MSG_RESTART_GAME);
			}

		});
		third.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(mRanking <= 3){
					int mapid = Util.getNextMapId();
					PlayerInfo.MAP_ID = mapid;
					// On the last map the gallery index wraps to 0.
					if(PlayerInfo.GALLERY_ID == (Init.ALL_MAP.size()-1)){
						// Keeps the gallery index inside ALL_MAP; for example with 12 maps, index
						// 11 goes back to 0.
						PlayerInfo.GALLERY_ID = 0;
					}else {
						PlayerInfo.GALLERY_ID++;
					}
					PlayerInfo.autoEnterGame = true;
					WooUtils.mainThreadHandler.sendEmptyMessage(RaceActivity.MSG_RETURN_TO_SECLECT_MAP);
				}else {
					if(Util.checkStreng(PlayerInfo.CAR_ID)){
						WooUtils.mainThreadHandler.sendEmptyMessage(RaceActivity.MSG_RETURN_TO_SECLECT_CAR);
					}else {
						WooUtils.mainThreadHandler.sendEmptyMessage(RaceActivity.MSG_RETURN_TO_ENCHANCE_CAR);
					}
				}
			}
		});
	}

	/**
	 * While a trial car is in use, a win hides the retry button and a loss hides the third button.
	 */
	private void hideAgainButton(View again, View third) {
		if(Util.checkTryCarNow()){
			if(mRanking <= 3){
				again.setVisibility(View.GONE);
			}else {
				third.setVisibility(View.GONE);
			}
		}
	}

	private void finishChangeBottomThirdBG() {
		if(mRanking <= 3){
			mFinishLayout.findViewById(R.id.finish_third).setBackgroundResource(R.drawable.finish_next);
		}else {
			if(Util.checkStreng(PlayerInfo.CAR_ID)){
				mFinishLayout.findViewById(R.id.finish_third).setBackgroundResource(R.drawable.selecter_finish_buy);
			}else {
				mFinishLayout.findViewById(R.id.finish_third).setBackgroundResource(R.drawable.selecter_finish_streng);
			}
		}
	}

	/**
	 * The worker thread and the main thread take turns on the GameViewManager class monitor. The
	 * worker computes the next value, posts a redraw and waits. The posted code redraws and calls
	 * notifyAll. Because wait releases the monitor, the posted code can take it, so the worker
	 * never runs more than one step ahead of the screen.
	 */
	private void goldNumUpdateAnim() {
		final int gold = mGoldNum;
		new Thread(new Runnable() {
			@Override
			public void run() {
				while (!isOver()) {
					calcGoldToShow(gold);
					// The post happens while the lock is held, so the redraw cannot notify before
					// the worker is waiting.
					synchronized (GameViewManager.class) {
						WooUtils.mainThreadHandler.post(new Runnable() {
							@Override
							public void run() {
								synchronized (GameViewManager.class) {
									showGold(mNum);
									GameViewManager.class.notifyAll();

									if (mGold == gold) {
										mIsOver = true;
										goldNumSmallDismiss();
									}
								}
							}
						});
						try {
							// After the final value, calcGoldToShow has already set mIsOver, so
							// this last wait is the one that ends the loop.
							GameViewManager.class.wait();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}).start();
	}

	private boolean isOver() {
		return mIsOver;
	}

	/**
	 * Steps by 888 and clamps at the target; for example a target of 2000 shows 0, 888, 1776 and
	 * then 2000, and a target of 0 ends on the first step.
	 */
	private void calcGoldToShow(int gold) {
		if (mGold == -1) {
			mGold = 0;
		} else {
			mGold += 888;
		}

		if (mGold >= gold) {
			mGold = gold;
			mIsOver = true;
		}
	}

	/**
	 * Writes digit i of mGold, counting from the right, into child num-1-i, so the most
	 * significant digit is at child 0.
	 */
	private void showGold(int num) {
		ViewGroup view = (ViewGroup) mFinishLayout
				.findViewById(R.id.finish_small_num);
		for (int i = 0; i < num; i++) {
			View v = view.getChildAt(num - 1 - i);
			int value = getValue(i, mGold);
			v.setBackgroundResource(Util.numToImgPublic(value));
		}
	}

	/**
	 * Takes decimal digit index of the number; for example index 1 of 1234 is 1234 / 10 = 123, and
	 * 123 % 10 = 3.
	 */
	private int getValue(int index, int totalNum) {
		return (int) (totalNum / Math.pow(10, index)) % 10;
	}

	/**
	 * The posted code runs on the UI thread and waits 500 ms before hiding the small digits and
	 * starting the large gold number.
	 */
	private void goldNumSmallDismiss() {
		final View view = mFinishLayout.findViewById(R.id.finish_small_num);
		view.post(new Runnable() {
			public void run() {
				ThreadUtils.sleep(500);
				view.setVisibility(View.INVISIBLE);
				finishGoldNumBigAnim();
			}
		});
	}

	/**
	 * When the large number animation ends, the star and light effects start together.
	 */
	private void finishGoldNumBigAnim() {
		final View view = mFinishLayout.findViewById(R.id.finish_big_num);
		view.setVisibility(View.VISIBLE);

		finishInitBigNum();

		Animation anim = AnimationUtils.loadAnimation(mActivity,
				R.anim.finish_big_num);
		view.startAnimation(anim);
		anim.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				finishStarAnim();
				finishLightAnim();
			}
		});
	}

	/**
	 * Builds mNum image slots for the full reward, using the same digit order as showGold but with
	 * the gold digit images.
	 */
	private void finishInitBigNum() {
		ViewGroup view = (ViewGroup) mFinishLayout
				.findViewById(R.id.finish_big_num);
		view.removeAllViews();

		RelativeLayout.LayoutParams llp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		llp.rightMargin = -100;
		int gold = mGoldNum;
		for (int i = 0; i < mNum; i++) {
			ImageView iv = new ImageView(mActivity);
			view.addView(iv, llp);
		}

		for (int i = 0; i < mNum; i++) {
			View v = view.getChildAt(mNum - 1 - i);
			int value = getValue(i, gold);
			v.setBackgroundResource(Util.numToImgGold(value));
		}
	}

	/**
	 * When the star animation ends, the bottom buttons come in, which finishes the win path.
	 */
	private void finishStarAnim() {
		final View view = mFinishLayout.findViewById(R.id.finish_star);
		view.setVisibility(View.VISIBLE);

		Animation anim = AnimationUtils.loadAnimation(mActivity,
				R.anim.finish_star);
		view.startAnimation(anim);
		anim.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				view.setVisibility(View.INVISIBLE);
				finishBottomAnim();
				showGoldBeiShu();
			}
		});
	}

	private void showGoldBeiShu() {
	}

	/**
	 * The light animation is started without a listener, so it does not move the chain forward.
	 */
	private void finishLightAnim() {
		View view = mFinishLayout.findViewById(R.id.finish_foguang);
		view.setVisibility(View.VISIBLE);
		Animation anim = AnimationUtils.loadAnimation(mActivity,
				R.anim.finish_foguang);
		view.startAnimation(anim);
	}
}
