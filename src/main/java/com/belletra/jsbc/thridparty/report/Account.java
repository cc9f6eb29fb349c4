/*
 * Base for account statistics. register stores the result of doRegister in the static mFeeKey,
 * which all subclasses share.
 */
package com.belletra.jsbc.thridparty.report;

import android.content.Context;

/**
 * 账户相关的统计接口.
 */
public abstract class Account {

	/** 计费用的账户key, 注册后得到 */
	public static String mFeeKey;

	/**
	 * 注册账户, 每个进程只注册一次
	 */
	public void register(Context context) {
		// If doRegister returns null, mFeeKey stays null and the next call registers again.
		if (mFeeKey == null) {
			mFeeKey = doRegister(context);
		}
	}

	protected abstract String doRegister(Context context);

	public abstract void setAccount(String accountName);

	public abstract void setLv(int lv);
}
