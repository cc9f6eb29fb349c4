package com.belletra.jsbc.thridparty.report;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 支付相关的统计接口.
 */
public abstract class Pay {

	/**
	 * 生成订单编号, 格式为 "计费key#时间#道具id"
	 * 
	 * @param productId  道具的id
	 * @return 订单的id
	 */
	public static String createOrderId(String productId) {
		// A new formatter per call, since SimpleDateFormat is not thread-safe; the English locale
		// keeps digits ASCII.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
		String date = sdf.format(new Date());
		// Example result: "KEY#2000-01-02 03:04:05#item7"; two orders for one product within the
		// same second get the same id.
		String orderId = Account.mFeeKey + "#" + date;
		orderId += "#" + productId;

		return orderId;
	}

	/**
	 * 用户提交请求的时候调用
	 * 
	 * @param orderId       处理方法见createOrderId
	 * @param orderDesc     订单的名称(游戏道具名称)
	 * @param orderPriceRmb 订单的金额
	 */
	public abstract void onPayRequest(
			String orderId, 
			String orderDesc, 
			double orderPriceRmb,
			String orderCurrencyType, 
			double orderGivenGolds,
			String paymentType);

	/**
	 * 支付成功的时候调用
	 * 
	 * @param orderId 订单的id
	 */
	public abstract void onPaySuccess(String orderId);

	/**
	 * 奖励
	 */
	public abstract void onReward(double gold, String reason);
}
