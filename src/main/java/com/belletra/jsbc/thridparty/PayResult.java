/*
 * Callback for a cash payment. Callers implement paySuccess, and payFail by default shows a short
 * failure toast for any reason code. PayResultInfo pairs an SDK's raw code with its mapped Result.
 */
package com.belletra.jsbc.thridparty;

import android.content.Context;
import android.widget.Toast;

/**
 * 支付结果的回调
 */
public abstract class PayResult {

	/**
	 * Fee.onPay compares result strings against the FAILED and CANCEL names, so renaming these
	 * constants changes which results count as purchases.
	 */
	public enum Result {
		SUCCESS, FAILED, CANCEL
	}

	/** 计费sdk返回的结果 */
	public static class PayResultInfo {
		/** sdk的原始返回码 */
		public String orginResult;
		public Result result;
	}

	public abstract void paySuccess();

	/**
	 * 默认提示玩家支付失败
	 * 
	 * @param result 2为失败, 4为取消
	 */
	public void payFail(Context context, int result) {
		Toast.makeText(context, "支付失败！", Toast.LENGTH_SHORT).show();
	}
}
