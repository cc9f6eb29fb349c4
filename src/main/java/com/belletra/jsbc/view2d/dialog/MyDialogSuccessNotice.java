/*
 * Shows a plain purchase-succeeded alert with one OK button on the given activity.
 */
package com.belletra.jsbc.view2d.dialog;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * 购买成功的提示
 */
public class MyDialogSuccessNotice {

	public static void success_dialog(Activity activity) {
		new AlertDialog.Builder(activity).setMessage("购买成功！").setPositiveButton("确定", null).create().show();
	}
}
