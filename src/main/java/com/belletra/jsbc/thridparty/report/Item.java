/*
 * Statistics hooks for buying and using items; Fee.payWithGold passes the gold price as costPrice.
 */
package com.belletra.jsbc.thridparty.report;

/**
 * 道具相关的统计接口.
 */
public abstract class Item {

	public abstract void onPurchaseItem(String itemName, int number, double costPrice);

	public abstract void onUseItem(String itemName, int number);
}
