/*
 * Builds a full-screen gift notice that the back key cannot close, from a map of counts keyed
 * item1 to item3. Each count fills one text view or hides it. The single get button first calls
 * the optional listener with the dialog and BUTTON_POSITIVE, then dismisses the dialog.
 */
package com.belletra.jsbc.view2d.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.foyo.hmjz2miniex.egame.R;

import java.util.HashMap;

/**
 * 登录礼包: 列出送出的加速(item1)、导弹(item2)、地雷(item3)的个数, 领取按钮关闭对话框
 */
public class MyDialogGiftNotice extends Dialog {

	public MyDialogGiftNotice(Context context, int theme) {
		super(context, theme);
		setCancelable(false);
	}

	public static class Builder {
		private final Context context;
		private final HashMap<String, Integer> gifts;
		private DialogInterface.OnClickListener getButton;

		public Builder(Context context, HashMap<String, Integer> gifts) {
			this.context = context;
			// The map reference is kept and read only when create runs, so entries changed before
			// then show up in the dialog.
			this.gifts = gifts;
		}

		public void setGiftGetButton(DialogInterface.OnClickListener listener) {
			getButton = listener;
		}

		public Dialog create() {
			final MyDialogGiftNotice dialog = new MyDialogGiftNotice(context, R.style.fullscreen_dialog);
			View layout = LayoutInflater.from(context).inflate(R.layout.dialog_gift_notice, null);
			showNum(layout, R.id.gift_item1, "加速", "item1");
			showNum(layout, R.id.gift_item2, "导弹", "item2");
			showNum(layout, R.id.gift_item3, "地雷", "item3");
			layout.findViewById(R.id.gift_get).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The listener is optional; without one the button only dismisses the dialog.
					// When present, it runs while the dialog is still open.
					if (getButton != null) {
						getButton.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
					}
					dialog.dismiss();
				}
			});
			dialog.setContentView(layout);
			return dialog;
		}

		/** 个数为0的道具不显示 */
		private void showNum(View layout, int id, String name, String key) {
			TextView text = (TextView) layout.findViewById(id);
			Integer num = gifts.get(key);
			// A missing key and a count of 0 both hide the line. For example, a map with only
			// item1 = 2 shows "加速 x2" and hides the other two lines.
			if (num == null || num == 0) {
				text.setVisibility(View.GONE);
			} else {
				text.setText(name + " x" + num);
			}
		}
	}
}
