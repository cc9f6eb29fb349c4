/*
 * Lets the game thread update the race HUD. Each static method captures its value in a ViewUpdate
 * and posts it to WooUtils.mainThreadHandler, where it runs against the current GameViewManager.
 * An update is dropped without error when the handler is unset at post time or when no manager
 * exists at the time it runs.
 */
package com.belletra.jsbc.util;

import com.belletra.f3d.util.WooUtils;
import com.belletra.jsbc.view2d.game.GameViewManager;

/**
 * 从3D游戏线程更新2D界面: 每个更新都交给主线程的 GameViewManager
 */
public class Handler2D {

	/**
	 * The manager is looked up when the runnable runs on the main thread, not when it is posted,
	 * so a manager released in between is skipped. run is final, so each update only supplies
	 * update.
	 */
	private abstract static class ViewUpdate implements Runnable {
		@Override
		public final void run() {
			GameViewManager manager = GameViewManager.getInstance();
			if (manager != null) {
				update(manager);
			}
		}

		abstract void update(GameViewManager manager);
	}

	private static void post(ViewUpdate update) {
		if (WooUtils.mainThreadHandler != null) {
			WooUtils.mainThreadHandler.post(update);
		}
	}

	/** 比赛时间, 黄金赛中是剩余时间, 毫秒 */
	public static void updateTime(final int time) {
		// time is final so the anonymous update can still read it after this method returns; every
		// updater below captures its argument the same way.
		post(new ViewUpdate() {
			@Override
			void update(GameViewManager manager) {
				manager.updateTime(time);
			}
		});
	}

	public static void updateSpeed(final int speed) {
		post(new ViewUpdate() {
			@Override
			void update(GameViewManager manager) {
				manager.updateSpeed(speed);
			}
		});
	}

	public static void updateRanking(final int ranking) {
		post(new ViewUpdate() {
			@Override
			void update(GameViewManager manager) {
				manager.updateRanking(ranking);
			}
		});
	}

	public static void updateCurrentCircle(final int circle) {
		post(new ViewUpdate() {
			@Override
			void update(GameViewManager manager) {
				manager.updateCurrentCircle(circle);
			}
		});
	}

	public static void updateTotalCircle(final int total) {
		post(new ViewUpdate() {
			@Override
			void update(GameViewManager manager) {
				manager.updateTotalCircle(total);
			}
		});
	}

	/** 加速点给的道具 */
	public static void updateRandomItem(final String item) {
		post(new ViewUpdate() {
			@Override
			void update(GameViewManager manager) {
				manager.updateRandomItem(item);
			}
		});
	}

	/** 黄金赛吃到的金币 */
	public static void updateGold(final int gold) {
		post(new ViewUpdate() {
			@Override
			void update(GameViewManager manager) {
				manager.updateGold(gold);
			}
		});
	}

	public static void showRaceFinishView() {
		post(new ViewUpdate() {
			@Override
			void update(GameViewManager manager) {
				manager.showRaceFinishView();
			}
		});
	}
}
