/*
 * Item implementation that sends nothing to any SDK and only writes purchases and item use to ZLog
 * under the "report" tag.
 */
package com.belletra.jsbc.thridparty.report.none;

import com.belletra.f3d.debug.ZLog;
import com.belletra.jsbc.thridparty.report.Item;

public class Item_None extends Item {

	@Override
	public void onPurchaseItem(String itemName, int number, double costPrice) {
		// Dashed lines bracket the three purchase lines as one block in the log.
		ZLog.d("report", "--------------------");
		ZLog.d("report", "购买道具: " + itemName);
		ZLog.d("report", "道具数目：" + number);
		ZLog.d("report", "道具单价：" + costPrice);
		ZLog.d("report", "--------------------");
	}

	@Override
	public void onUseItem(String itemName, int number) {
		ZLog.d("report", "使用道具: " + itemName + ", 个数：" + number);
	}

}
