/*
 * Implements the billing variant in which no payment is taken. The constructor builds a catalogue
 * of purchasable items keyed by name, and pairs each item with a popup image resource. doPay
 * treats every purchase as successful at once: it pauses the game if asked, resumes it, fires the
 * success callbacks and then records the purchase through onPay. getPayItem and getItemImageIds
 * use the same name keys. The exit, more-games and destroy hooks do nothing here.
 */
package com.belletra.jsbc.thridparty;

import android.app.Activity;
import android.content.Context;

import cn.egame.terminal.paysdk.EgameExitListener;

import com.foyo.hmjz2miniex.egame.R;
import com.belletra.jsbc.util.Handler3D;

import java.util.HashMap;
import java.util.Map;

class Fee_Free extends Fee {

	/**
	 * Guards doPay against re-entry. It is set and cleared within one synchronous call, so it can
	 * only reject a doPay started while the game is being paused.
	 */
	private boolean mIsPaying = false;
	
	/**
	 * Item catalogue keyed by PayItem.name, filled once by initPayItem and not changed by any
	 * other code shown here.
	 */
	private Map<String, PayItem> payItems = new HashMap<String, PayItem>();
	/**
	 * Image resource for each item, under the same keys as payItems, so both lookups work for the
	 * same names.
	 */
	private Map<String, Integer> mItemImageIds = new HashMap<String, Integer>();

	
	/**
	 * Popup images in catalogue order. initPayItem picks each item's image by array index, so
	 * reordering this array changes which picture each item shows.
	 */
	private Integer[] mImageIds =new Integer[]{
		R.drawable.buy_pop_lxfd,
		R.drawable.buy_pop_pllb,
		R.drawable.buy_pop_fcdc,
		R.drawable.buy_pop_money,
		R.drawable.buy_pop_lbjn,
		R.drawable.buy_pop_bmw,
		R.drawable.buy_pop_bjdwl,
		R.drawable.streng_pop_dhf,
		R.drawable.streng_pop_lbjn,
		R.drawable.streng_pop_bmw,
		R.drawable.streng_pop_bjdwl,
		R.drawable.buy_pop_map,
		R.drawable.buy_pop_ykqyd,
		R.drawable.buy_pop_xgy,
		R.drawable.buy_pop_qsq,
		R.drawable.buy_pop_sjsd,
		R.drawable.buy_pop_hjsd,
		R.drawable.buy_pop_xslb,
		R.drawable.buy_pop_czdj
	};

	public static final int PAY_TYPE_ONE_TIME = 5000;
	public static final int PAY_TYPE_EVERY_TIME = 5001;
	public static final int PAY_TYPE_EVERY_MONTH = 5002;

	/**
	 * initPayItem runs in the constructor so both maps are filled before any getter or doPay call.
	 */
	Fee_Free(Activity context) {
		super(context);
		mContext = context;
		initPayItem();
	}

	@Override
	public PaySdkType getType() {
		// Marks this implementation as the no-pay SDK type.
		return PaySdkType.NO_PAY;
	}

	/**
	 * Registers each item in both maps under its name. Fields an item does not set keep PayItem's
	 * defaults: Gold sets giveGold instead of priceGold, and the EnchanceCar, Map and later items
	 * set no gold price at all.
	 */
	private void initPayItem() {

		PayItem Missile = new PayItem();
		Missile.name = "Missile";
		Missile.priceGold = 200000;
		Missile.priceRmb = 1000;
		Missile.buyNum = 1;
		Missile.payId = "130827009559";
		Missile.desc = "流星飞弹，追踪索敌！";
		payItems.put(Missile.name, Missile);
		mItemImageIds.put(Missile.name, mImageIds[0]);

		PayItem Mine = new PayItem();
		Mine.name = "Mine";
		Mine.priceGold = 200000;
		Mine.priceRmb = 1000;
		Mine.buyNum = 1;
		Mine.payId = "130827009560";
		Mine.desc = "霹雳暴雷，阻敌利器！";
		payItems.put(Mine.name, Mine);
		mItemImageIds.put(Mine.name, mImageIds[1]);

		PayItem SpeedUp = new PayItem();
		SpeedUp.name = "SpeedUp";
		SpeedUp.priceGold = 200000;
		SpeedUp.priceRmb = 1000;
		SpeedUp.buyNum = 1;
		SpeedUp.payId = "130827009558";
		SpeedUp.desc = "风驰电掣，雷霆极速！";
		payItems.put(SpeedUp.name, SpeedUp);
		mItemImageIds.put(SpeedUp.name, mImageIds[2]);

		PayItem Gold = new PayItem();
		Gold.name = "Gold";
		Gold.priceRmb = 1000;
		Gold.giveGold = 1000000;
		Gold.payId = "130628006426";
		Gold.desc = "100万金币";
		payItems.put(Gold.name, Gold);
		mItemImageIds.put(Gold.name, mImageIds[3]);

		PayItem Car_2 = new PayItem();
		Car_2.name = "Car_2";
		Car_2.priceRmb = 1000;
		Car_2.priceGold = 1080000;
		Car_2.payId = "130628006429";
		Car_2.desc = "兰博基尼";
		payItems.put(Car_2.name, Car_2);
		mItemImageIds.put(Car_2.name, mImageIds[4]);

		PayItem Car_3 = new PayItem();
		Car_3.name = "Car_3";
		Car_3.priceRmb = 600;
		Car_3.priceGold = 680000;
		Car_3.payId = "130628006428";
		Car_3.desc = "奥迪";
		payItems.put(Car_3.name, Car_3);
		mItemImageIds.put(Car_3.name, mImageIds[5]);

		PayItem Car_4 = new PayItem();
		Car_4.name = "Car_4";
		Car_4.priceRmb = 1600;
		Car_4.priceGold = 2080000;
		Car_4.payId = "130628006430";
		Car_4.desc = "布加迪威龙";
		payItems.put(Car_4.name, Car_4);
		mItemImageIds.put(Car_4.name, mImageIds[6]);

		PayItem EnchanceCar_1 = new PayItem();
		EnchanceCar_1.name = "EnchanceCar_1";
		EnchanceCar_1.priceRmb = 300;
		EnchanceCar_1.payId = "130628006436";
		EnchanceCar_1.desc = "强化保时捷";
		payItems.put(EnchanceCar_1.name, EnchanceCar_1);
		mItemImageIds.put(EnchanceCar_1.name, mImageIds[7]);

		PayItem EnchanceCar_2 = new PayItem();
		EnchanceCar_2.name = "EnchanceCar_2";
		EnchanceCar_2.priceRmb = 800;
		EnchanceCar_2.payId = "130827009551";
		EnchanceCar_2.desc = "强化兰博基尼";
		payItems.put(EnchanceCar_2.name, EnchanceCar_2);
		mItemImageIds.put(EnchanceCar_2.name, mImageIds[8]);

		PayItem EnchanceCar_3 = new PayItem();
		EnchanceCar_3.name = "EnchanceCar_3";
		EnchanceCar_3.priceRmb = 600;
		EnchanceCar_3.payId = "130827009550";
		EnchanceCar_3.desc = "强化奥迪";
		payItems.put(EnchanceCar_3.name, EnchanceCar_3);
		mItemImageIds.put(EnchanceCar_3.name, mImageIds[9]);

		PayItem EnchanceCar_4 = new PayItem();
		EnchanceCar_4.name = "EnchanceCar_4";
		EnchanceCar_4.priceRmb = 1000;
		EnchanceCar_4.payId = "130827009552";
		EnchanceCar_4.desc = "强化布加迪威龙";
		payItems.put(EnchanceCar_4.name, EnchanceCar_4);
		mItemImageIds.put(EnchanceCar_4.name, mImageIds[10]);

		PayItem Map = new PayItem();
		Map.name = "Map";
		Map.priceRmb = 1000;
		Map.payId = "130827009566";
		Map.desc = "开启全部赛道";
		payItems.put(Map.name, Map);
		mItemImageIds.put(Map.name, mImageIds[11]);

		PayItem AddSpeed = new PayItem();
		AddSpeed.name = "AddSpeed";
		AddSpeed.priceRmb = 200;
		AddSpeed.payId = "130827009557";
		AddSpeed.desc = "氮气加速道具";
		payItems.put(AddSpeed.name, AddSpeed);
		mItemImageIds.put(AddSpeed.name, mImageIds[12]);

		// 加时道具
		PayItem AddTime = new PayItem();
		AddTime.name = "AddTime";
		AddTime.payId = "130827009556";
		AddTime.buyNum = 1;
		AddTime.priceRmb = 200;
		AddTime.desc = "加时道具";
		payItems.put(AddTime.name, AddTime);
		mItemImageIds.put(AddTime.name, mImageIds[13]);

		// 金币翻倍
		PayItem DoublePrize = new PayItem();
		DoublePrize.name = "DoublePrize";
		DoublePrize.payId = "130827009555";
		DoublePrize.buyNum = 1;
		DoublePrize.priceRmb = 400;
		DoublePrize.desc = "金币翻倍道";
		payItems.put(DoublePrize.name, DoublePrize);
		mItemImageIds.put(DoublePrize.name, mImageIds[14]);

		// 吸金
		PayItem AutoEatGold = new PayItem();
		AutoEatGold.name = "AutoEatGold";
		AutoEatGold.payId = "130827009554";
		AutoEatGold.buyNum = 1;
		AutoEatGold.priceRmb = 200;
		AutoEatGold.desc = "吸金道具";
		payItems.put(AutoEatGold.name, AutoEatGold);
		mItemImageIds.put(AutoEatGold.name, mImageIds[15]);

		// 黄金赛道门票
		PayItem GoldRaceTicket = new PayItem();
		GoldRaceTicket.name = "GoldRaceTicket";
		GoldRaceTicket.payId = "130827009553";
		GoldRaceTicket.buyNum = 1;
		GoldRaceTicket.priceRmb = 100;
		GoldRaceTicket.desc = "黄金赛道门票";
		payItems.put(GoldRaceTicket.name, GoldRaceTicket);
		mItemImageIds.put(GoldRaceTicket.name, mImageIds[16]);

		// 新手大礼包
		PayItem NewPlayerGift = new PayItem();
		NewPlayerGift.name = "NewPlayerGift";
		NewPlayerGift.payId = "130827009552";
		NewPlayerGift.buyNum = 1;
		NewPlayerGift.priceRmb = 800;
		NewPlayerGift.desc = "新手大礼包";
		payItems.put(NewPlayerGift.name, NewPlayerGift);
		mItemImageIds.put(NewPlayerGift.name, mImageIds[17]);

		// 至尊道具包
		PayItem UsefulPackage = new PayItem();
		UsefulPackage.name = "UsefulPackage";
		UsefulPackage.payId = "1308270095154";
		UsefulPackage.buyNum = 1;
		UsefulPackage.priceRmb = 800;
		UsefulPackage.desc = "至尊道具包";
		payItems.put(UsefulPackage.name, UsefulPackage);
		mItemImageIds.put(UsefulPackage.name, mImageIds[18]);

		// 正版激活
		PayItem ActiveGame = new PayItem();
		ActiveGame.name = "ActiveGame";
		ActiveGame.payId = "00018";
		ActiveGame.buyNum = 1;
		ActiveGame.priceRmb = 1000;
		ActiveGame.desc = "正版激活";
		ActiveGame.desc_name = "正版激活";
		// ActiveGame is the only item that sets desc_name and turns off is_show_dialog.
		ActiveGame.is_show_dialog = false;
		payItems.put(ActiveGame.name, ActiveGame);
		mItemImageIds.put(ActiveGame.name, mImageIds[19]);
	}

	@Override
	public PayItem getPayItem(String type) {
		
		// Returns null for a name that initPayItem did not register.
		return payItems.get(type);
	}

	// 返回道具图标
	@Override
	public int getItemImageIds(String type) {
		// The map value is unboxed to int. An unknown name gives null here and throws
		// NullPointerException, so callers must pass a registered name.
		return mItemImageIds.get(type);
	}
	
	@Override
	protected void doPay(final String orderId, final String name, final int payType, final int price, final String payId, final String desc, boolean needPause, PayResult handler) {
		
		if(mIsPaying) return;
		mIsPaying = true;
		System.out.println("doPay -------- needPause = " + needPause);
		// Pausing is optional, but resumeGame below runs whether or not the game was paused.
		if (needPause) {
			Handler3D.pauseGameWithoutMenu();
		}
		
		System.out.println("onSuccess -------- ");
		// The flag is cleared before the callbacks run, so a callback that starts another purchase
		// is not blocked.
		mIsPaying = false;
		Handler3D.resumeGame();
		// Both success hooks run before the purchase is recorded through onPay.
		onPaySuccess(orderId, name, price);
		handler.paySuccess();
		
		// Records the purchase with channel "free" and a count of 1. price/100 is integer
		// division, so a price of 1000 is passed as 10 and a price of 250 as 2.
		onPay("free", payId, name, "0967FF1BFAF7ADE249875C88EB10573D", 1, price/100);
	}



	@Override
	protected void doDestroy(Context context) {
		
	}


	// 退出游戏
	@Override
	protected void doExitGame(EgameExitListener egameExitListener) {

	}

	@Override
	protected void doMoreGame() {
		
	}
}
