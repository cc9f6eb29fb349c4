/*
 * Account implementation that reports nothing: doRegister returns an empty string and both setters
 * ignore their arguments.
 */
package com.belletra.jsbc.thridparty.report.none;

import android.content.Context;

import com.belletra.jsbc.thridparty.report.Account;

public class Account_None extends Account {

	@Override
	protected String doRegister(Context context) {
		return "";
	}

	@Override
	public void setAccount(String accountName) {
	}

	@Override
	public void setLv(int lv) {
	}

}
