/*
 * Builds a full-screen loading dialog from the dialog_loading layout that the back key cannot
 * close. The Builder keeps the inflated layout so callers can reach its views, such as the
 * progress bar.
 */
package com.belletra.jsbc.view2d.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.foyo.hmjz2miniex.egame.R;

/**
 * 加载赛道时的全屏对话框, 带进度条 R.id.progressBar
 */
public class DialogLoading extends Dialog {

	public DialogLoading(Context context, int theme) {
		super(context, theme);
		// Set to not cancelable, so the back key cannot close the dialog while a track is loading.
		setCancelable(false);
	}

	public static class Builder {
		private final Context context;
		private View layout;

		public Builder(Context context) {
			this.context = context;
		}

		public Dialog create() {
			DialogLoading dialog = new DialogLoading(context, R.style.fullscreen_dialog);
			layout = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
			dialog.setContentView(layout);
			return dialog;
		}

		/**
		 * Returns null until create has run; each create inflates a new layout and replaces the
		 * one kept here.
		 */
		public View getLayout() {
			return layout;
		}
	}
}
