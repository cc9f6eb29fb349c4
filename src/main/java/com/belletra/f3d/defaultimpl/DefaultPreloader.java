package com.belletra.f3d.defaultimpl;

import com.belletra.f3d.components.Preloader;

/**
 * A preloader that shows its loading view before it starts loading.
 */
public abstract class DefaultPreloader extends Preloader {

	@Override
	protected void onPreExecute() {
		showLoadingView();
	}

	protected abstract void showLoadingView();
}
