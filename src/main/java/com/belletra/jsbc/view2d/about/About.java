/*
 * Reuses Help's activity behavior and only replaces the content view with the about layout after
 * Help's onCreate has run.
 */
package com.belletra.jsbc.view2d.about;

import android.os.Bundle;

import com.foyo.hmjz2miniex.egame.R;
import com.belletra.jsbc.view2d.help.Help;

/**
 * 关于: 与帮助一样只有返回按钮, 音乐不停
 */
public class About extends Help {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_activity);
	}
}
