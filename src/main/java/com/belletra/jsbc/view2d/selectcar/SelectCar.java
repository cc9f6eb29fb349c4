/*
 * Car selection screen: a horizontally scrolling CustomGroupViewCar holds one page for each entry
 * of Init.ALL_CAR, and a row of label images above it tracks the current page. Page changes
 * reported by the scroll layout and the arrow buttons end in OnViewChange. OnViewChange stores the
 * index in mCarIndex and PlayerInfo.CAR_ID, then redraws price, stat bars, name, arrows, the
 * strengthen button and the next button from that shared state. Unowned cars are bought through
 * showBuyCarDialog, which pays in gold or with a Fee product key. A successful payment runs
 * openCar, which records ownership, grants items, saves and unlocks the page. Init.Voice is set
 * before moving to another screen of the game so that onPause keeps the background music playing.
 */
package com.belletra.jsbc.view2d.selectcar;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.foyo.hmjz2miniex.egame.R;
import com.belletra.f3d.audio.AudioPlayer;
import com.belletra.f3d.audio.SoundPlayer;
import com.belletra.jsbc.car.CarData;
import com.belletra.jsbc.config.AppConfig;
import com.belletra.jsbc.main.BaseActivity;
import com.belletra.jsbc.main.MainActivity;
import com.belletra.jsbc.report.ReportHelper;
import com.belletra.jsbc.thridparty.Fee;
import com.belletra.jsbc.thridparty.PayResult;
import com.belletra.jsbc.thridparty.PayResultGold;
import com.belletra.jsbc.thridparty.report.Report;
import com.belletra.jsbc.view2d.dialog.MyDialogSuccessNotice;
import com.belletra.jsbc.view2d.init2d.Init;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;
import com.belletra.jsbc.view2d.selectmap.SelectMap;
import com.belletra.jsbc.view2d.store.Store;
import com.belletra.jsbc.view2d.streng.CarStreng;
import com.belletra.jsbc.view2d.util.Util;

import java.util.Random;

public class SelectCar extends BaseActivity implements OnViewChangeListener,
		android.view.View.OnClickListener {

	/**
	 * Number of pages in mScrollLayout, read in initTop; setCurPoint uses it to bound valid label
	 * indices.
	 */
	private int mViewCount;
	private CustomGroupViewCar mScrollLayout;
	/**
	 * Label images taken from the llayout children, one for each page; a disabled label marks the
	 * current car, and each label's tag holds the index it stands for.
	 */
	private ImageView[] mImageViews;
	/**
	 * Index of the label currently disabled as the selected one.
	 */
	private int mCurSel;
	private LayoutInflater mInflater;
	/**
	 * Selected car index, which recordIndex keeps equal to PlayerInfo.CAR_ID; the arrow buttons
	 * step it.
	 */
	private int mCarIndex;
	private Dialog mBuyCarDialog;
	ImageView ivImageView;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// exchangeCar returns its input, so CAR_ID keeps its value here.
		PlayerInfo.CAR_ID = exchangeCar(PlayerInfo.CAR_ID, 1, 2);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Runs before screenMatching so that the scroll layout is built starting on any CAR_ID
		// this step changes.
		showWinDow();
		screenMatching();
		// Car data is read before init(), which builds the pages from Init.ALL_CAR.
		Init.ReadCar(getApplicationContext());
		init();
		hideDiscountInfo();

		if (PlayerInfo.needShowGift2) {

			// Offers fire at random: nextInt(5) == 1 gives a 1 in 5 chance of the new-player gift
			// while it is unclaimed, and nextInt(100) < 20 gives a 20 percent chance of the item
			// package once the gift has been taken.
			if (!PlayerInfo.mNewPlayerGift2) {
				// 随机显示新手礼包2
				if ((new Random()).nextInt(5) == 1) {
					showNewPlayerGift();
				}
			} else {
				if ((new Random()).nextInt(100) < 20) {
					showUsefulPackage();
				}

			}

		}

	}

	private void showWinDow() {
		// The "from" extra is compared with CAR_ID as text. When they match, CAR_ID moves to
		// another car (0 to 2, 1 to 3, 2 to 1) and the purchase flow for that car starts at once;
		// any other CAR_ID is left unchanged.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			String str = bundle.getString("from");
			if (("" + PlayerInfo.CAR_ID).equals(str)) {
				switch (PlayerInfo.CAR_ID) {
				case 0:
					PlayerInfo.CAR_ID = 2;
					showBuyCarDialog(PlayerInfo.CAR_ID);
					break;
				case 1:
					PlayerInfo.CAR_ID = 3;
					showBuyCarDialog(PlayerInfo.CAR_ID);
					break;
				case 2:
					PlayerInfo.CAR_ID = 1;
					showBuyCarDialog(PlayerInfo.CAR_ID);
					break;
				}
			}
		}
	}

	@SuppressWarnings("deprecation")
	private void screenMatching() {

		setContentView(R.layout.select_car);

		mScrollLayout = new CustomGroupViewCar(getApplicationContext(), null,
				80, PlayerInfo.CAR_ID);
		LinearLayout ll = (LinearLayout) findViewById(R.id.select_car_viewGroup1);
		LinearLayout.LayoutParams sl = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		ll.addView(mScrollLayout, sl);

		// Shows the strengthen area and the small money background, and hides the big one.
		RelativeLayout streng_rl = (RelativeLayout) findViewById(R.id.streng_rl);
		streng_rl.setVisibility(View.VISIBLE);
		ImageView money_bg = (ImageView) findViewById(R.id.money_bg);
		ImageView money_bg_big = (ImageView) findViewById(R.id.money_bg_big);
		money_bg.setVisibility(View.VISIBLE);
		money_bg_big.setVisibility(View.GONE);

	}

	private void init() {

		updateMoney();

		// Order matters: pages must exist before initTop counts them, and OnViewChange runs last
		// because setCurPoint needs mImageViews.
		addDate2ScrollView();

		initTop();

		OnViewChange(PlayerInfo.CAR_ID);

	}

	private void initTop() {
		RelativeLayout llayout = (RelativeLayout) findViewById(R.id.llayout);
		// The label count follows the page count, so llayout must hold at least that many
		// ImageView children.
		mViewCount = mScrollLayout.getChildCount();
		mImageViews = new ImageView[mViewCount];
		for (int i = 0; i < mViewCount; i++) {
			mImageViews[i] = (ImageView) llayout.getChildAt(i);
			mImageViews[i].setEnabled(true);
			mImageViews[i].setOnClickListener(this);
			// The tag is the label's index; onClick reads it back, and updateCarLabels may rewrite
			// it to a car index.
			mImageViews[i].setTag(i);
		}

		// Disables the start car's label to mark it selected; CAR_ID must be below the label
		// count.
		mCurSel = PlayerInfo.CAR_ID;
		mImageViews[mCurSel].setEnabled(false);

		mScrollLayout.SetOnViewChangeListener(this);// 设置手势监听接口
	}

	private void updateAttribute() {
		ViewGroup bar1 = (ViewGroup) findViewById(R.id.select_car_bar1);
		ViewGroup bar2 = (ViewGroup) findViewById(R.id.select_car_bar2);
		ViewGroup bar3 = (ViewGroup) findViewById(R.id.select_car_bar3);

		// Each bar gets the car's base value; setBar adds strengthen cells for mCarIndex.
		setBar(bar1, Init.ALL_CAR.get(PlayerInfo.CAR_ID).getMax_speed());
		setBar(bar2, Init.ALL_CAR.get(PlayerInfo.CAR_ID).getAcceleration());
		setBar(bar3, Init.ALL_CAR.get(PlayerInfo.CAR_ID).getControl());
	}

	/**
	 * 显示顺序与车索引的映射，目前为原样返回
	 */
	private int exchangeCar(int inputCar, int originalCar, int afterCar) {
		// All call sites pass 1 and 2, which are not read here, so page position and car index are
		// the same number everywhere.
		return inputCar;
	}

	private void addDate2ScrollView() {
		mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		for (int i = 0; i < Init.ALL_CAR.size(); i++) {
			// Inflates one page for each car, in Init.ALL_CAR order.
			View item = mInflater.inflate(R.layout.select_car_item, null);
			item.findViewById(R.id.select_car_car_img).setBackgroundResource(
					Init.ALL_CAR.get(exchangeCar(i, 1, 2)).getImg());
			// Ownership is checked by the car's id, while the buy flow receives the list position
			// iRet.
			final int carId = Init.ALL_CAR.get(exchangeCar(i, 1, 2)).getId();
			if (Util.hasCar(carId)) {
				item.findViewById(R.id.select_car_car_lock).setVisibility(
						View.GONE);
			} else {
				item.findViewById(R.id.select_car_car_lock).setVisibility(
						View.VISIBLE);
			}
			final int iRet = exchangeCar(i, 1, 2);
			item.findViewById(R.id.select_car_car_img).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Checked at tap time, so once a car has been bought its page no
							// longer opens the buy flow.
							if (!Util.hasCar(carId)) {
								showBuyCarDialog(iRet);
							}
						}
					});
			mScrollLayout.addView(item);
		}

	}

	private void updateAllCarLockImgState() {
		for (int i = 0; i < Init.ALL_CAR.size(); i++) {
			// Hides the lock on every page whose car id appears in the owned list; this method
			// only hides locks and never shows them.
			for (int j = 0; j < PlayerInfo.car.size(); j++) {
				int id = PlayerInfo.car.get(j);
				if (Init.ALL_CAR.get(i).getId() == id) {
					mScrollLayout.getChildAt(exchangeCar(i, 1, 2))
							.findViewById(R.id.select_car_car_lock)
							.setVisibility(View.GONE);
				}
			}
		}
	}

	private void updateMoney() {
		LinearLayout layout_money = (LinearLayout) findViewById(R.id.money);
		LinearLayout layout_money2 = (LinearLayout) findViewById(R.id.money2);
		// Money is drawn into money2 while money stays hidden.
		layout_money.setVisibility(View.GONE);
		layout_money2.setVisibility(View.VISIBLE);
		Util.showNum(layout_money2, getApplicationContext(),
				PlayerInfo.getMoney(), 1);
	}

	private void openCar(final int carIndex) {
		// Appends with no duplicate check, then grants one speed-up, one missile and one mine and
		// saves before any UI change.
		PlayerInfo.car.add(carIndex);
		PlayerInfo.setItemSpeedUp(PlayerInfo.getItemSpeedUp() + 1);
		PlayerInfo.setItemMissile(PlayerInfo.getItemMissile() + 1);
		PlayerInfo.setItemMine(PlayerInfo.getItemMine() + 1);
		Init.save(this);
		View decorView = getWindow().getDecorView();
		// Posted to the decor view so the page update runs from the UI thread's message queue.
		decorView.post(new Runnable() {
			@Override
			public void run() {
				// 界面显示用新索引
				mScrollLayout.getChildAt(exchangeCar(carIndex, 1, 2))
						.findViewById(R.id.select_car_car_lock)
						.setVisibility(View.GONE);
				updateAllCarLockImgState();
				// Re-runs OnViewChange for the current car so the next button, price and
				// strengthen button reflect the new ownership.
				OnViewChange(exchangeCar(PlayerInfo.CAR_ID, 1, 2));
			}

		});
		Report.account.setLv(ReportHelper.getPlayerLv());
	}

	/**
	 * 
	 * @param carIndex
	 *            0代表默认的车
	 */
	final void buyCarWithRmb(final int carIndex) {
		// Only paySuccess is overridden, so only a successful payment unlocks the car.
		PayResult pr = new PayResult() {
			@Override
			public void paySuccess() {
				openCar(carIndex);
				Toast.makeText(SelectCar.this, "计费成功", Toast.LENGTH_SHORT).show();
			}
		};
		// Indices 1 to 3 map to product keys Car_2 to Car_4; any other index, including the
		// default car 0, throws.
		switch (carIndex) {
		case 1:
			Fee.getSingleton().pay("Car_2", pr);
			break;
		case 2:
			Fee.getSingleton().pay("Car_3", pr);
			break;
		case 3:
			Fee.getSingleton().pay(getCar4Name(0), pr);
			break;
		default:
			throw new RuntimeException("购买车的索引错误!");
		}
	}

	private String getCar4Name(int price) {
		// Returns the same key for any price.
		return "Car_4";
	}

	// 检查拥有车2
	public static boolean checkHasCar2() {
		// True once the owned list holds car id 1.
		boolean hasCar2 = false;
		for (int i = 0; i < PlayerInfo.car.size(); i++) {
			if (PlayerInfo.car.get(i) == 1) {
				hasCar2 = true;
				break;
			}
		}
		return hasCar2;
	}

	private void hideDiscountInfo() {
		findViewById(R.id.select_car_zhekou).setVisibility(View.GONE);
		findViewById(R.id.select_car_ts).setVisibility(View.GONE);
	}

	private void setBar(ViewGroup layout, int iret) {
		// Emptied on each call so that repeated calls do not stack filled cells.
		layout.removeAllViews();
		int streng = 0;
		boolean isStreng = false;
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// A negative right margin makes neighbouring cells overlap; for example, at density 2.0,
		// -4 dp gives -8.5, which truncates to -8 px.
		lp.rightMargin = convertdipTopx(getApplicationContext(), -4);
		
		
		LinearLayout ll1 = (LinearLayout) findViewById(R.id.select_car_bar_bg1);
		LinearLayout ll2 = (LinearLayout) findViewById(R.id.select_car_bar_bg2);
		LinearLayout ll3 = (LinearLayout) findViewById(R.id.select_car_bar_bg3);
		
		// All three background tracks are cleared and redrawn on every call, so each of the three
		// setBar calls in updateAttribute rebuilds them.
		ll1.removeAllViews();
		ll2.removeAllViews();
		ll3.removeAllViews();
		
		// A strengthened car gets strengthLevel + 1 extra cells drawn with the second image.
		if (Util.checkStreng(mCarIndex)) {
			streng = PlayerInfo.strengLevel.get(mCarIndex) + 1;
			isStreng = true;
		}

		// Draws 13 empty cells for each track; the last is added without lp, so it has no negative
		// margin.
		for (int i = 0; i < 13; i++) {
			ImageView iv1 = new ImageView(getApplicationContext());
			iv1.setBackgroundResource(R.drawable.custom_progress_bottom);
			ImageView iv2 = new ImageView(getApplicationContext());
			iv2.setBackgroundResource(R.drawable.custom_progress_bottom);
			ImageView iv3 = new ImageView(getApplicationContext());
			iv3.setBackgroundResource(R.drawable.custom_progress_bottom);

			if (i == (13 - 1)) {
				ll1.addView(iv1);
				ll2.addView(iv2);
				ll3.addView(iv3);
			} else {
				ll1.addView(iv1, lp);
				ll2.addView(iv2, lp);
				ll3.addView(iv3, lp);

			}
		}

		// Example: iret 5 with strengthen level 1 gives streng 2, so cells 0 to 4 use top1 and
		// cells 5 and 6 use top2; cell 6, the last, has no margin.
		for (int i = 0; i < iret + streng; i++) {
			ImageView iv = new ImageView(getApplicationContext());
			iv.setBackgroundResource(R.drawable.custom_progress_top1);

			if (isStreng) {
				if (i >= iret) {
					ImageView iv1 = new ImageView(getApplicationContext());
					iv1.setBackgroundResource(R.drawable.custom_progress_top2);
					if (i == (iret + streng - 1)) {
						layout.addView(iv1);
					} else {
						layout.addView(iv1, lp);
					}
				} else {
					layout.addView(iv, lp);
				}

			} else {
				if (i == (iret + streng - 1)) {
					layout.addView(iv);
				} else {
					layout.addView(iv, lp);
				}
			}

		}
	}

	public static int convertdipTopx(Context context, int dipvalue) {
		int px = 0;
		float scale = context.getResources().getDisplayMetrics().density;
		// Rounds half away from zero; for example, 3 dp at density 1.5 gives 4.5 + 0.5 = 5 px.
		if (dipvalue >= 0) {
			px = (int) (dipvalue * scale + 0.5f);
		} else {
			px = (int) (dipvalue * scale - 0.5f);
		}
		return px;
	}

	private void setCurPoint(int index) {
		// Out-of-range or unchanged indices are ignored, so repeated calls for the same page do
		// nothing.
		if (index < 0 || index > mViewCount - 1 || mCurSel == index) {
			return;
		}
		mImageViews[mCurSel].setEnabled(true);
		mImageViews[index].setEnabled(false);
		mCurSel = index;
	}

	@Override
	public void OnViewChange(int view) {
		SoundPlayer.getSingleton().playSound(R.raw.scroller_2d);
		// recordIndex must come first, because every later update reads PlayerInfo.CAR_ID or
		// mCarIndex.
		recordIndex(view);
		updateEnchanceState();
		updatePrice(PlayerInfo.CAR_ID);
		updateScrollGuide();
		setCurPoint(view);
		updateAttribute();
		updateCarName();
		updateNextButton();
	}

	@SuppressWarnings("unused")
	private void updateAttributeTS() {
		View view = findViewById(R.id.select_car_ts);
		if (PlayerInfo.CAR_ID == 1) {
			view.setVisibility(View.VISIBLE);
		} else {
			view.setVisibility(View.GONE);
		}

	}

	private void updateNextButton() {
		View next = findViewById(R.id.next);
		// An owned car shows the next-page button and an unowned one the buy button; next()
		// performs the matching action.
		if (Util.hasCar(PlayerInfo.CAR_ID)) {
			next.setBackgroundResource(R.drawable.selecter_page_next);
		} else {
			next.setBackgroundResource(R.drawable.selecter_buy);
		}
	}

	private void updateCarName() {
		int cat_id = PlayerInfo.CAR_ID;
		// Only indices 0 to 3 have name images; any other index throws.
		switch (cat_id) {
		case 0:
			findViewById(R.id.select_car_name2).setBackgroundResource(
					R.drawable.select_car_car1_name);
			break;
		case 1:
			findViewById(R.id.select_car_name2).setBackgroundResource(
					R.drawable.select_car_car2_name);
			break;
		case 2:
			findViewById(R.id.select_car_name2).setBackgroundResource(
					R.drawable.select_car_car3_name);
			break;
		case 3:
			findViewById(R.id.select_car_name2).setBackgroundResource(
					R.drawable.select_car_car4_name);
			break;
		default:
			throw new RuntimeException("车的索引错误！");
		}
	}

	private void recordIndex(int view) {
		mCarIndex = view;
		// exchangeCar returns its input, so mCarIndex, view and PlayerInfo.CAR_ID end up equal.
		mCarIndex = exchangeCar(view, 1, 2);
		PlayerInfo.CAR_ID = mCarIndex;
	}

	private void updateEnchanceState() {
		ImageView streng_button = (ImageView) findViewById(R.id.select_car_streng);
		ImageView streng_light = (ImageView) findViewById(R.id.select_streng_light);
		if (Util.hasCar(PlayerInfo.CAR_ID)) {
			// At the maximum strengthen level the button becomes a static, unclickable image and
			// the blinking light stops.
			if (Util.checkStreng(PlayerInfo.CAR_ID) && Util.checkStrengLevelMax(PlayerInfo.CAR_ID)) {
				streng_button.setBackgroundResource(R.drawable.select_car_strenged);
				streng_button.setClickable(false);
				streng_button.setVisibility(View.VISIBLE);
				
				streng_light.clearAnimation();
				streng_light.setVisibility(View.GONE);
			} else {
				streng_button.setClickable(true);
				// The light fades in from 0 to full over one second and restarts forever, until
				// clearAnimation or hiding.
				Animation anim = new AlphaAnimation(0,1);
				anim.setDuration(1000);
				anim.setRepeatCount(Animation.INFINITE);
				anim.setRepeatMode(Animation.RESTART);
				streng_button.setBackgroundResource(R.drawable.selecter_car_streng);
				streng_button.setEnabled(true);
				streng_button.setVisibility(View.VISIBLE);
				
				streng_light.setVisibility(View.VISIBLE);
				streng_light.startAnimation(anim);
			}

		} else {
			streng_button.setVisibility(View.GONE);
			streng_light.setVisibility(View.GONE);
		}
	}

	/**
	 * 更新折扣标签显示
	 * 
	 */
	private void updateZheKouState() {
		View zhekouView = findViewById(R.id.select_car_zhekou);
		if (Util.hasCar(PlayerInfo.CAR_ID)) {
			zhekouView.setVisibility(View.GONE);
		} else {
			zhekouView.setVisibility(View.VISIBLE);
			// Only cars 1 to 3 have discount images; any other index hides the label again.
			switch (mCarIndex) {
			case 1:
				findViewById(R.id.select_car_zk).setBackgroundResource(
						R.drawable.select_car_zhekou1);
				break;
			case 2:
				findViewById(R.id.select_car_zk).setBackgroundResource(
						R.drawable.select_car_zhekou2);
				break;
			case 3:
				findViewById(R.id.select_car_zk).setBackgroundResource(
						R.drawable.select_car_zhekou3);
				break;
			default:
				zhekouView.setVisibility(View.GONE);
			}
			zheKouAnim();
		}
	}

	private void zheKouAnim() {
		View light = findViewById(R.id.select_car_zhekou_light);
		Animation anim = new AlphaAnimation(0.3f, 1f);
		anim.setDuration(1000);
		anim.setRepeatCount(Animation.INFINITE);
		anim.setRepeatMode(Animation.RESTART);
		light.startAnimation(anim);
	}

	/**
	 * 左右切换指引
	 */
	private void updateScrollGuide() {
		// The first car hides the left arrow and the last hides the right one; with a single car
		// the first branch wins, so the right arrow stays visible.
		if (mCarIndex == 0) {
			View left = findViewById(R.id.select_car_left);
			left.setVisibility(View.INVISIBLE);
			View right = findViewById(R.id.select_car_right);
			right.setVisibility(View.VISIBLE);
		} else if (mCarIndex == Init.ALL_CAR.size() - 1) {
			View left = findViewById(R.id.select_car_left);
			left.setVisibility(View.VISIBLE);
			View right = findViewById(R.id.select_car_right);
			right.setVisibility(View.INVISIBLE);
		} else {
			View left = findViewById(R.id.select_car_left);
			left.setVisibility(View.VISIBLE);
			View right = findViewById(R.id.select_car_right);
			right.setVisibility(View.VISIBLE);
		}

	}

	private void updatePrice(int num) {
		LinearLayout ll = (LinearLayout) findViewById(R.id.select_car_price);
		// Shows the listed price; buyCarWithGold charges 10000 times this value in gold.
		int iRet = Init.ALL_CAR.get(num).getPrice();
		Util.showNum(ll, getApplicationContext(), iRet, 2);
	}

	@Override
	public void onClick(View v) {
		// The tag set in initTop or updateCarLabels must be an Integer; the scroll layout then
		// snaps to that page.
		int pos = (Integer) (v.getTag());
		setCurPoint(pos);
		mScrollLayout.snapToScreen(pos);
	}

	private String getCarName(int carIndex) {
		String name;
		// Uses the same index-to-key mapping as buyCarWithRmb; index 0 throws.
		switch (carIndex) {
		case 1:
			name = "Car_2";
			break;
		case 2:
			name = "Car_3";
			break;
		case 3:
			name = "Car_4";
			break;
		default: {
			throw new RuntimeException("错误的车辆索引：" + carIndex);
		}
		}
		return name;
	}

	/**
	 * 
	 * @param carIndex
	 *            0代表默认的车
	 */
	final void buyCarWithGold(final int carIndex) {
		// The listed price is scaled by 10000; for example, a listed price of 3 costs 30000 gold.
		int price = Init.ALL_CAR.get(carIndex).getPrice() * 10000;
		String carName = getCarName(carIndex);
		Fee.getSingleton().payWithGold(carName, 1, price, new PayResultGold() {
			@Override
			public void paySuccess() {
				openCar(carIndex);
				// Deducts gold, redraws the total and saves again, because openCar saved before
				// the deduction.
				addMoney();
				updateMoney();
				Init.save(SelectCar.this);
				MyDialogSuccessNotice.success_dialog(SelectCar.this);
			}

			@Override
			public boolean hasEnoughGold() {
				// Always reports enough gold; both callers check Util.hasEnoughGoldToBuy before
				// choosing this path.
				return true;
			}
		});
	}

	private void showNewPlayerGift() {
		// 新手礼包2
		PayResult pr = new PayResult() {
			@Override
			public void paySuccess() {
				// The gift grants one of each item plus 10000 gold and marks itself taken, so
				// later visits in onCreate offer the item package instead.
				PlayerInfo.setItemSpeedUp(PlayerInfo.getItemSpeedUp() + 1);
				PlayerInfo.setItemMissile(PlayerInfo.getItemMissile() + 1);
				PlayerInfo.setItemMine(PlayerInfo.getItemMine() + 1);
				PlayerInfo.setMoney(PlayerInfo.getMoney() + 10000);
				PlayerInfo.mNewPlayerGift2 = true;
				updateMoney();
				Init.save(SelectCar.this);
				Toast.makeText(SelectCar.this, "计费成功", Toast.LENGTH_SHORT).show();
			}
		};
		Fee.getSingleton().pay("NewPlayerGift", pr);
	}

	// 实用礼包
	private void showUsefulPackage() {
		PayResult pr = new PayResult() {
			@Override
			public void paySuccess() {
				// 加速、导弹、地雷各两个
				PlayerInfo.setItemSpeedUp(PlayerInfo.getItemSpeedUp() + 2);
				PlayerInfo.setItemMissile(PlayerInfo.getItemMissile() + 2);
				PlayerInfo.setItemMine(PlayerInfo.getItemMine() + 2);
				Init.save(SelectCar.this);
				Toast.makeText(SelectCar.this, "计费成功", Toast.LENGTH_SHORT).show();
			}
		};
		Fee.getSingleton().pay("UsefulPackage", pr);
	}

	/**
	 * 购买车，金币足够时用金币购买
	 * 
	 * @param carIndex
	 *            车索引
	 */
	private void showBuyCarDialog(int carIndex) {
		// No dialog appears when gold suffices; the car is bought with gold straight away.
		if (Util.hasEnoughGoldToBuy(carIndex)) {
			buyCarWithGold(carIndex);
		} else { // 金币不足

			// With the flag on, cars 1 to 3 prompt a visit to the store instead of paying. With it
			// off, every shortage goes to the RMB purchase, which throws for indices outside 1 to
			// 3.
			if (AppConfig.ENABLE_BIG_FEE_USE_GOLD) {
				if (carIndex == 1 || carIndex == 2 || carIndex == 3) {
					String info = "金币不够, 是否到商城购买?";
					showGoldNotEnoughDialog(info);
				} else {
					buyCarWithRmb(carIndex);
				}
			} else {
				buyCarWithRmb(carIndex);
			}
		}

	}

	final void showGoldNotEnoughDialog(String str) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(str);

		// Confirm dismisses the prompt and then opens the store screen.
		builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				goToStore();
			}
		});

		builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		AlertDialog dialog = builder.create();
		dialog.show();
	}

	private void goToStore() {
		// Voice is set before leaving so that onPause keeps the music playing.
		Init.Voice = true;
		Intent intent = new Intent(getApplicationContext(), Store.class);
		startActivity(intent);
	}

	private void addMoney() {
		// Subtracts 10000 times the listed price of the car in PlayerInfo.CAR_ID; for example, a
		// listed price of 3 takes 30000 gold.
		int price = Init.ALL_CAR.get(PlayerInfo.CAR_ID).getPrice() * 10000;
		PlayerInfo.setMoney(PlayerInfo.getMoney() - price);
	}

	public void back(View v) {
		back();
	}

	private void back() {
		// Opens the main screen and finishes this one, so it does not stay on the back stack.
		Intent intent = new Intent(getApplicationContext(), MainActivity.class);
		startActivity(intent);
		Init.Voice = true;
		finish();
	}

	// 切换车的按钮
	public void clickLeft(View view) {
		// Nothing happens at the first car; otherwise the step updates state, labels and page, in
		// that order.
		if (mCarIndex > 0) {
			mCarIndex = exchangeCar(mCarIndex, 1, 2);
			mCarIndex--;
			mCarIndex = exchangeCar(mCarIndex, 1, 2);
			OnViewChange(mCarIndex);
			updateCarLabels(mCarIndex);
			mScrollLayout.snapToScreen(mCarIndex);
		}
	}

	// 切换车的按钮
	public void clickRight(View view) {
		// Stops at the last car of Init.ALL_CAR.
		if (mCarIndex < Init.ALL_CAR.size() - 1) {
			mCarIndex = exchangeCar(mCarIndex, 1, 2);
			mCarIndex++;
			mCarIndex = exchangeCar(mCarIndex, 1, 2);
			OnViewChange(mCarIndex);
			updateCarLabels(mCarIndex);
			mScrollLayout.snapToScreen(mCarIndex);
		}
	}

	// 选择车的方法, 按钮
	public void next(View view) {
		// Disabled while the choice is handled so that repeated taps are ignored, then enabled
		// again on every path.
		view.setEnabled(false);
		boolean isIntent = false;
		// A strengthened car is flagged in CarData before map selection opens.
		if (Util.checkStreng(mCarIndex)) {
			CarData.setEnchanced(mCarIndex);
		}
		// Ownership is tested against mCarIndex; an owned car opens map selection and finishes
		// this screen.
		for (int i = 0; i < PlayerInfo.car.size(); i++) { // 检查是否拥有车
			if (PlayerInfo.car.get(i) == mCarIndex) {
				isIntent = true;
				// 切换到地图选择界面
				Intent intent = new Intent(getApplicationContext(), SelectMap.class);
				startActivity(intent);
				Init.Voice = true;

				finish();
			}
		}
		// An unowned car starts the purchase flow instead.
		if (!isIntent) {
			showBuyCarDialog(PlayerInfo.CAR_ID);
			view.setEnabled(true);
		}
		view.setEnabled(true);
	}

	public void streng(View v) {
		Intent intent = new Intent(getApplicationContext(), CarStreng.class);
		// The strengthen screen receives the selected index in the "index" extra, and this screen
		// finishes.
		intent.putExtra("index", mCarIndex);
		startActivity(intent);
		finish();
	}

	@Override
	public void onBackPressed() {
		back();
	}

	@Override
	protected void onPause() {

		// Music pauses only when Init.Voice is false, meaning the pause is not a move to another
		// screen of the game; the flag is then reset.
		if (!Init.Voice)
			AudioPlayer.getSingleton().pause();

		Init.Voice = false;
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Clears the pages and drops the view references when the screen is destroyed.
		if (mScrollLayout != null) {
			mScrollLayout.removeAllViews();
			mScrollLayout = null;
		}
		mImageViews = null;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (hasFocus) {
			// Regaining focus restarts the music if it has stopped and resets Init.Voice.
			if (!AudioPlayer.getSingleton().isPlaying()) {
				AudioPlayer.getSingleton().start();
			}

			Init.Voice = false;
		}
		super.onWindowFocusChanged(hasFocus);
	}

	/**
	 * 折扣按钮
	 * 
	 * @param v
	 */
	public void zheKou(View v) {
		// The discount button starts the purchase flow for the selected car.
		showBuyCarDialog(PlayerInfo.CAR_ID);
	}

	/** 根据调整过的车顺序，动态更新标签。当车种类太多时，标签也只显示应居中标签 */
	private void updateCarLabels(int carId) {
		int NUM_CARS = Init.ALL_CAR.size();
		// Ignores out-of-range ids and the already selected id.
		if (carId < 0 || carId > NUM_CARS - 1 || this.mCurSel == carId) {
			return;
		}

		boolean labelShown = false;
		// If a label is already tagged with carId, it becomes the selected one and all others are
		// enabled.
		for (int i = 0; i < mImageViews.length; i++) {
			int cid = (Integer) mImageViews[i].getTag();
			if (cid == carId) {
				mImageViews[i].setEnabled(false);
				labelShown = true;
			} else {
				mImageViews[i].setEnabled(true);
			}

		}

		// Otherwise the label window shifts: moving past the right end puts carId on the last
		// label, and moving before the left end puts it on the first; centerId is clamped between
		// 0 and NUM_CARS minus the label count.
		if (!labelShown) {
			// 当前车不在已显示的标签中，重新排列标签
			int cid = (Integer) mImageViews[0].getTag();
			int centerId;
			if (carId > cid) {
				centerId = Math.max(0, Math.min(NUM_CARS - mImageViews.length, carId - mImageViews.length + 1));
			} else {
				centerId = carId;
			}

			for (int i = 0; i < mImageViews.length; i++) {
				mImageViews[i].setBackgroundResource(carIdToLabelResource(centerId + i));
				mImageViews[i].setTag(centerId + i);
				if (carId == centerId + i) {
					mImageViews[i].setEnabled(false);
				} else {
					mImageViews[i].setEnabled(true);
				}
			}
		}

		mCurSel = carId;
	}

	private int carIdToLabelResource(int carId) {
		// Label images exist for car ids 0 to 3; any other id throws
		// ArrayIndexOutOfBoundsException.
		int[] wave = { R.drawable.car1, R.drawable.car2, R.drawable.car3, R.drawable.car4,

		};
		return wave[carId];
	}

	@Override
	public void store(View view) {
		// Opens the store without setting Init.Voice, so onPause pauses the music.
		Intent intent = new Intent(getApplicationContext(), Store.class);
		startActivity(intent);
	}

}
