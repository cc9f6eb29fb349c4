/*
 * Shows short in-race overlay notices using image views already in the activity's layout: success,
 * last lap, guide hand, missile hit and mine hit. Each method positions or animates its view and
 * makes it visible. It then starts a background thread that sleeps for a fixed time and posts back
 * to the view to hide it, because views may only be changed on the UI thread. Every call starts
 * its own timer thread.
 */
package com.belletra.jsbc.view2d.game;

import android.app.Activity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.foyo.hmjz2miniex.egame.R;
import com.belletra.f3d.audio.SoundPlayer;
import com.belletra.f3d.util.ThreadUtils;
import com.belletra.jsbc.constant.Constant;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;

public class CustomAnimation {
	private Activity mActivity;
	/**
	 * Holds the layout params of the last-lap notice as a field, unlike the local params the other
	 * methods build.
	 */
	private RelativeLayout.LayoutParams mlp;

	public CustomAnimation(Activity activity) {
		this.mActivity = activity;

	}

	public void showSuccessNotice() {
		int img_width = mActivity.getResources().getDrawable(R.drawable.game_tishi)
				.getIntrinsicWidth();
		final ImageView success_notice = (ImageView) mActivity.findViewById(R.id.success_notice);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Centers the image horizontally using its drawable's intrinsic width and places it a
		// quarter of the way down the screen; for example, a 1280x720 screen with a 400px image
		// gives left 440 and top 180.
		lp.leftMargin = Constant.screenWidthPx / 2 - img_width / 2;
		lp.topMargin = Constant.screenHeightPx / 4;
		success_notice.setLayoutParams(lp);
		success_notice.setVisibility(View.VISIBLE);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The notice stays visible for 4 seconds before the UI thread hides it.
				ThreadUtils.sleep(4000);
				success_notice.post(new Runnable(){
					@Override
					public void run() {
						success_notice.setVisibility(View.GONE);
					}
					
				});
			}
		}).start();
	}

	public void showLastNotice() {
		SoundPlayer.getSingleton().playSound(R.raw.last_group);
		int img_width = mActivity.getResources().getDrawable(R.drawable.game_last)
				.getIntrinsicWidth();
		final ImageView last_img = (ImageView) mActivity.findViewById(R.id.last_notice);
		mlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		mlp.leftMargin = Constant.screenWidthPx / 2 - img_width / 2;
		mlp.topMargin = Constant.screenHeightPx / 4;
		last_img.setLayoutParams(mlp);
		last_img.setVisibility(View.VISIBLE);
		AnimationSet anim = new AnimationSet(true);
		// Slides in from the left over 500 ms, holds until 1500 ms, then slides out to the right
		// over 500 ms. Both translations sit in one set, so their offsets add. With a 1280px
		// screen and a 400px image, the start offset is -1080 and the end offset is 1480.
		TranslateAnimation tanim = new TranslateAnimation(-Constant.screenWidthPx + img_width / 2, 0, 0, 0);
		tanim.setDuration(500);
		TranslateAnimation tanim2 = new TranslateAnimation(0, Constant.screenWidthPx + img_width / 2,
				0, 0);
		tanim2.setStartOffset(1500);
		tanim2.setDuration(500);
		anim.addAnimation(tanim);
		anim.addAnimation(tanim2);
		last_img.startAnimation(anim);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// The 2000 ms wait matches the end of the slide-out (1500 + 500), so the view
					// is hidden just as it leaves the screen.
					Thread.sleep(2000);
					last_img.post(new Runnable() {
						@Override
						public void run() {
							last_img.setVisibility(View.GONE);
						}});
				} catch (Exception e) {
					// An interrupted sleep is turned into an unchecked exception on this
					// background thread.
					throw new RuntimeException("提示消失错误！");
				}

			}
		}).start();
	}

	public void showGuideHand() {
		// Clears the guide flag as soon as the hand is shown.
		PlayerInfo.Guide = false;
		final ImageView hand = (ImageView) mActivity.findViewById(R.id.guide_hand);
		AlphaAnimation anim = new AlphaAnimation(0f, 1f);
		anim.setDuration(1000);
		// The fade from transparent to opaque restarts every second with no end, so it must be
		// cleared explicitly.
		anim.setRepeatCount(Animation.INFINITE);
		anim.setRepeatMode(Animation.RESTART);
		hand.setVisibility(View.VISIBLE);
		hand.setAnimation(anim);
		new Thread(new Runnable() {
			@Override
			public void run() {
				ThreadUtils.sleep(5000);
				hand.post(new Runnable(){
					@Override
					public void run() {
						// Clears the endless fade first, so it stops before the view is hidden
						// after 5 seconds.
						hand.clearAnimation();
						hand.setVisibility(View.GONE);
					}});
			}
		}).start();

	}

	public void showMissileHit() {
		final ImageView missile_hit = (ImageView) mActivity.findViewById(R.id.missile_hit);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.topMargin = Constant.screenHeightPx / 4;
		// Hit notices sit at the right edge, a quarter of the way down the screen, and play
		// animations loaded from resources; both kinds are removed after 2 seconds.
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		missile_hit.setLayoutParams(lp);
		missile_hit.setVisibility(View.VISIBLE);
		Animation anim = AnimationUtils.loadAnimation(mActivity, R.anim.game_missile);
		missile_hit.startAnimation(anim);
		new Thread(new Runnable() {
			@Override
			public void run() {
				ThreadUtils.sleep(2000);
				missile_hit.post(new Runnable() {
					@Override
					public void run() {
						missile_hit.clearAnimation();
						missile_hit.setVisibility(View.GONE);
					}});
			}
		}).start();

	}

	public void showMineHit() {
		final ImageView mine_hit = (ImageView) mActivity.findViewById(R.id.mine_hit);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.topMargin = Constant.screenHeightPx / 4;
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		mine_hit.setLayoutParams(lp);
		mine_hit.setVisibility(View.VISIBLE);
		Animation anim = AnimationUtils.loadAnimation(mActivity, R.anim.game_shake);
		mine_hit.startAnimation(anim);
		new Thread(new Runnable() {
			@Override
			public void run() {
				ThreadUtils.sleep(2000);
				mine_hit.post(new Runnable() {
					@Override
					public void run() {
						mine_hit.clearAnimation();
						mine_hit.setVisibility(View.GONE);
					}});
			}
		}).start();

	}

}
