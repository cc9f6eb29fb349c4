/*
 * Pay implementation that discards pay requests, successes and rewards; Pay.createOrderId stays
 * usable because it is static.
 */
package com.belletra.jsbc.thridparty.report.none;

import com.belletra.jsbc.thridparty.report.Pay;

public class Pay_None extends Pay {

	@Override
	public void onPayRequest(String orderId, String orderDesc, double orderPriceRmb, String orderCurrencyType, double orderGivenGolds, String paymentType) {
	}

	@Override
	public void onPaySuccess(String orderId) {
	}

	@Override
	public void onReward(double gold, String reason) {
	}
}
