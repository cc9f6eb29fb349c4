/*
 * Handles a purchase dialog button: with enough gold it buys car carIndex in gold, otherwise cars
 * 1 to 3 get a gold-shortage prompt and any other index goes to SelectCar's RMB purchase.
 */
package com.belletra.jsbc.view2d.selectcar;

import android.content.DialogInterface;

import com.belletra.jsbc.view2d.util.Util;

class BuyCarOnClickListener implements DialogInterface.OnClickListener {

	final SelectCar selectCar;
	private final int carIndex;

	BuyCarOnClickListener(SelectCar selectCar, int carIndex) {
		this.selectCar = selectCar;
		this.carIndex = carIndex;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (!Util.hasEnoughGoldToBuy(carIndex)) { // 金币不足
			if (carIndex == 1 || carIndex == 2 || carIndex == 3) {
				String info = "金币不够, 是否到商城购买?";
				selectCar.showGoldNotEnoughDialog(info);
			} else {
				selectCar.buyCarWithRmb(carIndex);
			}
		} else {
			selectCar.buyCarWithGold(carIndex);
		}
		
		// Dismissed after every branch, even when a new prompt has just opened.
		dialog.dismiss();
	}
}
