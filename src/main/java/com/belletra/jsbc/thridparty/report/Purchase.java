/*
 * Single statistics hook for an item bought with real money, with order id, SDK return code, count
 * and price.
 */
package com.belletra.jsbc.thridparty.report;

/**
 * 游戏内购(现金购买)的统计接口.
 */
public abstract class Purchase {

	public abstract void onRealPurchaseByCash(String itemName, String traId, String sdkReturnCode, String channel,
			String sdkInfo, int number, double costPrice);
}
