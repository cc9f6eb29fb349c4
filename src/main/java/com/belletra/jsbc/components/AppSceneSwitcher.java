/*
 * Shows and hides the loading view for scene changes by posting work to the main thread.
 */
package com.belletra.jsbc.components;

import com.belletra.f3d.components.SceneSwitcher;
import com.belletra.f3d.util.WooUtils;
import com.belletra.jsbc.main.RaceActivity;
import com.belletra.jsbc.view2d.game.GameViewManager;

public class AppSceneSwitcher extends SceneSwitcher {
	@Override
	public void closeSwtichView() {
		WooUtils.mainThreadHandler.post(new Runnable() {
			@Override
			public void run() {
				AppPreloader.dismiss();
				GameViewManager.getInstance().show();
				GameViewManager.getInstance().showStartView();
			}
		});
	}

	@Override
	public void showSwitchingView() {
		// The caller posts while holding the class lock and then waits on it; the main-thread task
		// can take the lock only once wait releases it, then shows the loading view and calls
		// notifyAll, so the caller returns after the view is up.
		synchronized (AppSceneSwitcher.class) {
			WooUtils.mainThreadHandler.post(new Runnable() {
				@Override
				public void run() {
					synchronized (AppSceneSwitcher.class) {
						AppPreloader.showLoading(RaceActivity.activity);
						AppSceneSwitcher.class.notifyAll();
					}
					
				}
			});
			while (true) {
				try {
					AppSceneSwitcher.class.wait();
					break;
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
