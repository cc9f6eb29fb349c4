/*
 * Base class for in-app payment. createSingleton picks a subclass from AppConfig.FEE_SDK, and
 * callers reach it through getSingleton. pay may show a confirm dialog; paySilence then creates an
 * order id, reports the request and hands off to the subclass's doPay. Subclasses report outcomes
 * through onPaySuccess, onPayFail and onPay, which send statistics events chosen by getType.
 * mContext is the activity used for dialogs, toasts and reports, and setContext replaces it; gold
 * purchases skip the SDK and only use the PayResultGold callback.
 */
package com.belletra.jsbc.thridparty;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import cn.egame.terminal.paysdk.EgameExitListener;

import com.belletra.f3d.framework.GameActivity;
import com.belletra.jsbc.config.AppConfig;
import com.belletra.jsbc.report.MyEvent;
import com.belletra.jsbc.thridparty.report.Event;
import com.belletra.jsbc.thridparty.report.Pay;
import com.belletra.jsbc.thridparty.report.Report;

import java.util.Map;

/**
 * 计费: 单例, 由AppConfig.FEE_SDK选择具体的计费方式
 */
public abstract class Fee {

	public enum PaySdkType {
		NO_PAY, GAME_BASE
	}

	/** 计费点 */
	public static class PayItem {
		public String name;
		public String desc;
		public String desc_name;
		public String payId;
		public String MPayId;
		public String etool;
		/** 金币价格 */
		public int priceGold;
		/** 人民币价格, 单位分 */
		public int priceRmb;
		/** 购买得到的道具个数 */
		public int buyNum;
		/** 购买得到的金币 */
		public int giveGold;
		/** 购买前是否显示确认对话框 */
		public boolean is_show_dialog = true;
	}

	private static Fee sInstance;

	protected Activity mContext;

	public Fee(Activity context) {
		mContext = context;
	}

	/**
	 * Only the first call creates the instance; later calls keep it even when given another
	 * activity, so the current activity must be passed through setContext. GAME_BASE selects
	 * Fee_GameBase, and every other value, including NO_PAY, selects Fee_Free.
	 */
	public static void createSingleton(Activity context) {
		if (sInstance == null) {
			switch (AppConfig.FEE_SDK) {
			case GAME_BASE:
				sInstance = new Fee_GameBase(context);
				break;
			default:
				sInstance = new Fee_Free(context);
				break;
			}
		}
	}

	public static Fee getSingleton() {
		return sInstance;
	}

	public abstract PaySdkType getType();

	public abstract PayItem getPayItem(String name);

	public abstract int getItemImageIds(String name);

	protected abstract void doPay(String orderId, String name, int payType, int price, String payId, String desc,
			boolean needPause, PayResult handler);

	protected abstract void doDestroy(Context context);

	protected abstract void doExitGame(EgameExitListener listener);

	protected abstract void doMoreGame();

	protected void onActivityChanged(Activity activity) {
	}

	public void onPause() {
	}

	public void onResume() {
	}

	/** 计费对话框等需要当前显示的activity */
	public void setContext(Activity activity) {
		// Subclasses are notified only on a real change, so repeated calls with the same activity
		// do nothing.
		if (mContext != activity) {
			mContext = activity;
			onActivityChanged(activity);
		}
	}

	public void setDestroy(Activity activity) {
		// Destroying an activity that is no longer the current context does not call doDestroy, so
		// the state tied to the newer activity is kept.
		if (mContext == activity) {
			doDestroy(activity);
		}
	}

	/**
	 * 购买, 计费点要求时先显示确认对话框
	 */
	public void pay(final String name, final PayResult handler) {
		// The item is used without a null check, so name must be a pay point that getPayItem
		// knows.
		final PayItem item = getPayItem(name);
		if (!item.is_show_dialog) {
			paySilence(name, handler);
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(item.desc_name);
		builder.setIcon(getItemImageIds(name));
		// priceRmb is in fen and is divided as an int, so 600 shows as 6元 and any leftover fen are
		// dropped from the text.
		builder.setMessage(item.desc + "\n价格：" + item.priceRmb / 100 + "元");
		builder.setPositiveButton("购买", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				paySilence(name, handler);
			}
		});
		// A null listener on the cancel button only closes the dialog; the handler gets no
		// callback.
		builder.setNegativeButton("取消", null);
		builder.create().show();
	}

	/**
	 * 不显示确认对话框, 直接购买
	 */
	public void paySilence(String name, PayResult handler) {
		PayItem item = getPayItem(name);
		// The order id is created from the item's payId and passed to both the request report and
		// doPay.
		String orderId = Pay.createOrderId(item.payId);
		// The report receives the price in yuan as a double (600 fen gives 6.0), while doPay
		// receives the raw fen value.
		Report.pay.onPayRequest(orderId, item.desc, item.priceRmb / 100.0, "CNY", item.giveGold,
				getType().toString());
		// payType is fixed at 0, and needPause is true only when the current context is a
		// GameActivity.
		doPay(orderId, name, 0, item.priceRmb, item.payId, item.desc, mContext instanceof GameActivity, handler);
	}

	/**
	 * 用游戏金币购买; 金币不够时提示玩家
	 */
	public void payWithGold(String name, int num, int price, PayResultGold handler) {
		// The callback decides whether the player can afford the item and deducts the gold in
		// paySuccess. This method only reports the purchase afterwards, with price passed as the
		// cost.
		if (handler.hasEnoughGold()) {
			handler.paySuccess();
			Report.item.onPurchaseItem(name, num, price);
		} else {
			Toast.makeText(mContext, "金币不够！", Toast.LENGTH_SHORT).show();
		}
	}

	public void mExitGame(EgameExitListener listener) {
		doExitGame(listener);
	}

	public void mMoreGame() {
		doMoreGame();
	}

	protected void onPaySuccess(String orderId, String name, int price) {
		Report.pay.onPaySuccess(orderId);
	}

	/**
	 * @param reason 2为失败, 4为取消
	 */
	protected void onPayFail(int reason, String orderId, String name, int price) {
		// The event id depends on the SDK type: GAME_BASE uses the gamebasepay id and anything
		// else uses the nopay id. The reason code is stored under key_reason.
		Map<String, Object> params = Event.create(MyEvent.PayFail.key_pay_point, name);
		params.put(MyEvent.PayFail.key_reason, reason);
		Report.event.onEvent(mContext, getType() == PaySdkType.GAME_BASE ? MyEvent.PayFail.id_gamebasepay
				: MyEvent.PayFail.id_nopay, params);
	}

	/**
	 * 上报一次计费的结果
	 * 
	 * @param result 结果
	 * @param orderId 订单
	 * @param name 计费点
	 * @param sdkResult sdk的原始返回
	 * @param number 个数
	 * @param price 价格, 单位元
	 */
	protected void onPay(String result, String orderId, String name, String sdkResult, int number, int price) {
		Map<String, Object> params = Event.create(MyEvent.Pay.key_pay_point, name);
		params.put(MyEvent.Pay.key_reason, result);
		params.put(MyEvent.Pay.key_tradeId, orderId);
		Report.event.onEvent(mContext, getType() == PaySdkType.GAME_BASE ? MyEvent.Pay.id_gamebasepay
				: MyEvent.Pay.id_nopay, params);
		// A cash purchase is reported for any result string other than the FAILED and CANCEL enum
		// names, so SUCCESS and unknown SDK results both count. The result is passed in the
		// channel slot of onRealPurchaseByCash, and the SDK type name in the sdkInfo slot.
		if (!result.equals(PayResult.Result.FAILED.name()) && !result.equals(PayResult.Result.CANCEL.name())) {
			Report.purchase.onRealPurchaseByCash(name, orderId, sdkResult, result, getType().toString(), number, price);
		}
	}
}
