/*
 * Drives the car screen through a simulated device from the first-run menu, checking paging, the
 * stat bars and lock icons. It buys a car with gold, sends a car without enough gold to unpaid
 * billing, and strengthens with gold. Restarts check that purchases and levels reach the save and
 * that failed payments change nothing.
 */
package com.belletra.jsbc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.belletra.jsbc.view2d.init2d.PlayerInfo;
import com.belletra.jsbc.view2d.selectcar.SelectCar;
import com.belletra.jsbc.view2d.selectmap.SelectMap;
import com.belletra.jsbc.view2d.streng.CarStreng;
import com.belletra.jsbc.view2d.util.Util;
import com.foyo.hmjz2miniex.egame.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class CarTest extends GameTestBase {

	private void toSelectCar() {
		toMenu();
		device.click("main_begin");
		assertTrue(device.activity() instanceof SelectCar);
	}

	/**
	 * Counts a container's children; the stat bars show a value as a number of cells.
	 */
	private int cells(int id) {
		return ((ViewGroup) device.activity().findViewById(id)).getChildCount();
	}

	/**
	 * The pager's first child holds one page per car, and each page has its own lock view.
	 */
	private View lockOfPage(int page) {
		ViewGroup pages = (ViewGroup) ((ViewGroup) device.activity().findViewById(R.id.select_car_viewGroup1)).getChildAt(0);
		return pages.getChildAt(page).findViewById(R.id.select_car_car_lock);
	}

	@Test
	public void pagingShowsEachCarAndNextOnAnOwnedCarOpensTheTracks() {
		toSelectCar();
		// Car 0 fills 6 cells of the first bar and car 1 fills 8, so the bar follows the page.
		assertEquals(6, cells(R.id.select_car_bar1));
		assertFalse(lockOfPage(0).isShown());
		device.click("select_car_right");
		// Paging changes CAR_ID right away, before next is pressed.
		assertEquals(1, PlayerInfo.CAR_ID);
		assertEquals(8, cells(R.id.select_car_bar1));
		assertTrue(lockOfPage(1).getVisibility() == View.VISIBLE);
		device.click("select_car_left");
		assertEquals(0, PlayerInfo.CAR_ID);
		device.click("next");
		assertTrue(device.activity() instanceof SelectMap);
	}

	@Test
	public void aLockedCarIsBoughtWithGoldWhenThereIsEnough() {
		toSelectCar();
		device.click("select_car_right");
		device.click("select_car_right");
		device.click("next");
		assertTrue(Util.hasCar(2));
		// next on a locked car with enough gold buys it: car 2 costs 680000 of the starting
		// 1000000.
		assertEquals(1000000 - 680000, PlayerInfo.getMoney());
		assertEquals(View.GONE, lockOfPage(2).getVisibility());
		assertTrue(device.activity() instanceof SelectCar);
		// A dialog follows the purchase; after positive, next reaches the track screen.
		device.button("positive");
		device.click("next");
		assertTrue(device.activity() instanceof SelectMap);
		// After a restart, the car and the reduced money still show, so both were saved.
		restartProcess();
		assertTrue(Util.hasCar(2));
		assertEquals(1000000 - 680000, PlayerInfo.getMoney());
	}

	@Test
	public void withoutEnoughGoldACarGoesToBillingWhichIsUnpaid() {
		toSelectCar();
		for (int i = 0; i < 3; i++) {
			// Car 3 costs more than the gold held, so next goes to billing, which fails with the
			// 支付失败！ toast and changes neither cars nor money.
			device.click("select_car_right");
		}
		device.click("next");
		device.button("positive");
		assertEquals("支付失败！", ShadowToast.getTextOfLatestToast());
		assertFalse(Util.hasCar(3));
		assertEquals(1000000, PlayerInfo.getMoney());
	}

	@Test
	public void strengtheningWithGoldRaisesTheLevelAndTheOneClickPathIsUnpaid() {
		toSelectCar();
		device.click("select_car_streng");
		assertTrue(device.activity() instanceof CarStreng);
		// Each level adds one cell: 7 before any upgrade, 8 at level 0.
		assertEquals(6 + 1, cells(R.id.streng_bar1));
		device.click("streng_next_level");
		assertTrue(Util.checkStreng(0));
		assertEquals(0, (int) PlayerInfo.strengLevel.get(0));
		assertEquals(6 + 2, cells(R.id.streng_bar1));
		device.click("streng_next_level");
		assertEquals(1, (int) PlayerInfo.strengLevel.get(0));
		// Two upgrades cost 250000 each.
		assertEquals(1000000 - 2 * 250000, PlayerInfo.getMoney());

		// The one-click full upgrade goes to billing, which fails; the level stays 1, and the
		// restart shows the same value was saved.
		device.click("streng_full");
		device.button("positive");
		assertEquals("支付失败！", ShadowToast.getTextOfLatestToast());
		assertEquals(1, (int) PlayerInfo.strengLevel.get(0));
		restartProcess();
		assertEquals(1, (int) PlayerInfo.strengLevel.get(0));
	}
}
