/*
 * Callback for Fee.payWithGold, which calls hasEnoughGold first and calls paySuccess only when it
 * returns true.
 */
package com.belletra.jsbc.thridparty;

/**
 * 用金币购买的回调; 购买成功后由回调自己扣除金币
 */
public abstract class PayResultGold {

	public abstract void paySuccess();

	public abstract boolean hasEnoughGold();
}
