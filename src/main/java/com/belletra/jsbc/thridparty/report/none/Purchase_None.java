/*
 * Purchase implementation that only logs each cash purchase to ZLog under the "report" tag, one
 * field per line in parameter order, between dashed separators.
 */
package com.belletra.jsbc.thridparty.report.none;

import com.belletra.f3d.debug.ZLog;
import com.belletra.jsbc.thridparty.report.Purchase;

public class Purchase_None extends Purchase {

	@Override
	public void onRealPurchaseByCash(
			String itemName, 
			String traId, 
			String sdkReturnCode, 
			String channel, 
			String sdkInfo,
			int number, 
			double costPrice) {
		ZLog.d("report", "--------------------");
		ZLog.d("report", "道具名称: " + itemName);
		ZLog.d("report", "SDK计费唯一交易号: " + traId);
		ZLog.d("report", "SDK返回代码: " + sdkReturnCode);
		ZLog.d("report", "细分渠道信息: " + channel);
		ZLog.d("report", "SDK信息: " + sdkInfo);
		ZLog.d("report", "道具数目：" + number);
		// The double is concatenated as is, so a price of 6 is logged as "6.0".
		ZLog.d("report", "道具单价：" + costPrice);
		ZLog.d("report", "--------------------");
	}
}
