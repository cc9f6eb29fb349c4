/*
 * Shop screen listing four billing items, each with its image, description, owned count and price.
 * A tapped button's tag names the item; payment runs through Fee, and on success bought() grants
 * it, saves and redraws. Gold prices are checked and deducted here, while real-money purchases
 * only grant the item.
 */
package com.belletra.jsbc.view2d.store;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.foyo.hmjz2miniex.egame.R;
import com.belletra.jsbc.thridparty.Fee;
import com.belletra.jsbc.thridparty.PayResult;
import com.belletra.jsbc.thridparty.PayResultGold;
import com.belletra.jsbc.view2d.help.Help;
import com.belletra.jsbc.view2d.init2d.Init;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;
import com.belletra.jsbc.view2d.util.Util;

/**
 * 商城: 加速、导弹、地雷可用金币或计费购买, 金币只能计费购买. 每个按钮的 tag 是计费点的名字
 */
public class Store extends Help {
	/**
	 * The three arrays are parallel: index i refers to the same item in each. Gold comes last, so
	 * it has no owned count in refresh().
	 */
	private static final String[] ITEMS = { "SpeedUp", "Missile", "Mine", "Gold" };
	private static final int[] IMAGES = { R.id.store_speedup_img, R.id.store_missile_img, R.id.store_mine_img,
			R.id.store_gold_img };
	private static final int[] INFOS = { R.id.store_speedup_info, R.id.store_missile_info, R.id.store_mine_info,
			R.id.store_gold_info };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.store_activity);
		refresh();
	}

	public void buyWithGold(View v) {
		final String name = (String) v.getTag();
		final Fee.PayItem item = Fee.getSingleton().getPayItem(name);
		// Fee is asked through hasEnoughGold whether gold covers the price; on success the price
		// is deducted here before the item is granted.
		Fee.getSingleton().payWithGold(name, item.buyNum, item.priceGold, new PayResultGold() {
			@Override
			public void paySuccess() {
				PlayerInfo.setMoney(PlayerInfo.getMoney() - item.priceGold);
				bought(name, item);
			}

			@Override
			public boolean hasEnoughGold() {
				// Uses the price of one pack, the same amount that paySuccess deducts.
				return PlayerInfo.getMoney() >= item.priceGold;
			}
		});
	}

	public void buy(View v) {
		final String name = (String) v.getTag();
		// The PayItem is looked up again on success, so it reflects Fee's data at that time.
		Fee.getSingleton().pay(name, new PayResult() {
			@Override
			public void paySuccess() {
				bought(name, Fee.getSingleton().getPayItem(name));
			}
		});
	}

	private void bought(String name, Fee.PayItem item) {
		// Any name other than the three item names is treated as gold and adds giveGold, not
		// buyNum.
		if (name.equals("SpeedUp")) {
			PlayerInfo.setItemSpeedUp(PlayerInfo.getItemSpeedUp() + item.buyNum);
		} else if (name.equals("Missile")) {
			PlayerInfo.setItemMissile(PlayerInfo.getItemMissile() + item.buyNum);
		} else if (name.equals("Mine")) {
			PlayerInfo.setItemMine(PlayerInfo.getItemMine() + item.buyNum);
		} else {
			PlayerInfo.setMoney(PlayerInfo.getMoney() + item.giveGold);
		}
		Init.save(this);
		refresh();
		Toast.makeText(this, "购买成功！", Toast.LENGTH_SHORT).show();
	}

	private void refresh() {
		Util.showNum((ViewGroup) findViewById(R.id.store_money), this, PlayerInfo.getMoney(), 1);
		int[] owned = { PlayerInfo.getItemSpeedUp(), PlayerInfo.getItemMissile(), PlayerInfo.getItemMine() };
		for (int i = 0; i < ITEMS.length; i++) {
			Fee.PayItem item = Fee.getSingleton().getPayItem(ITEMS[i]);
			((ImageView) findViewById(IMAGES[i])).setImageResource(Fee.getSingleton().getItemImageIds(ITEMS[i]));
			// The owned count is shown only for the first three items; Gold at index 3 has none.
			String info = item.desc_name + (i < owned.length ? "  拥有：" + owned[i] : "") + "\n";
			// The gold price is shown only when it is positive; the yuan price is priceRmb divided
			// by 100.
			if (item.priceGold > 0) {
				info += item.priceGold + "金币 或 ";
			}
			((TextView) findViewById(INFOS[i])).setText(info + item.priceRmb / 100 + "元");
		}
	}
}
