package com.belletra.jsbc.util;

import android.os.Message;

import com.foyo.hmjz2miniex.egame.R;
import com.belletra.f3d.audio.SoundPlayer;
import com.belletra.f3d.components.GameHandler;
import com.belletra.f3d.entity.GameEntity;
import com.belletra.f3d.framework.GameFactory;
import com.belletra.f3d.util.WooUtils;

/**
 * 向3D游戏发送控制消息
 */
public class Handler3D {

	public static void restartGame() {
		// Unlike the other controls, this does not check the handler for null and throws if it is
		// missing.
		WooUtils.mainThreadHandler.sendEmptyMessage(3402);
	}

	public static void pauseGameWithMenu() {
		if(WooUtils.mainThreadHandler != null){
			Message msg = Message.obtain();
			// arg1 = 1 asks the pause to show the menu; pauseGameWithoutMenu sends the same code
			// with 0.
			msg.what = 3400;
			msg.arg1 = 1;
			WooUtils.mainThreadHandler.sendMessage(msg);
		}
	}

	public static void pauseGameWithoutMenu() {
		if(WooUtils.mainThreadHandler != null){
			Message msg = Message.obtain();
			msg.what = 3400;
			msg.arg1 = 0;
			WooUtils.mainThreadHandler.sendMessage(msg);
		}
	}

	public static void resumeGame() {
		if(WooUtils.mainThreadHandler != null){
			Message msg = Message.obtain();
			msg.what = 3401;
			WooUtils.mainThreadHandler.sendMessage(msg);
		}
	}

	public static void startRace() {
		// Requires a "CAR" game handler; unlike sendMessage, this does not check whether the game
		// is running.
		GameFactory.getGameHandler("CAR").sendMessage(3300, null);
	}

	/**
	 * 切换模式
	 * 
	 * @param mode
	 *            操作模式
	 * 
	 */
	public static void switchOperationMode(int mode) {
		// The mode is boxed because the handler takes an Object payload.
		GameFactory.getGameHandler("CAR").sendMessage(3504, Integer.valueOf(mode));
	}

	/**
	 * 通过Handler 发送消息给3D的Handler
	 * 
	 * @param tag
	 *            消息ID
	 * @param datas
	 *            发送的数据
	 */
	public static void sendMessage(int tag, Object[] datas) {
		// Messages are silently dropped while the "CAR" game is not running.
		if (GameFactory.isGameRuning("CAR")) {
			GameHandler gameHandler = GameFactory.getGameHandler("CAR");
			gameHandler.sendMessage(tag, datas);
		}
	}

	/**
	 * 使用某个道具
	 * 
	 * @param itemName
	 *            道具的名称
	 * @param owner
	 *            使用道具的实体
	 */
	public static void useItem(String itemName, GameEntity owner) {
		GameHandler gameHandler = GameFactory.getGameHandler("CAR");
		// Names are case-sensitive; "shield" is lowercase while the others are capitalized.
		if (itemName.equals("SpeedUp")) {
			gameHandler.sendMessage(3304, owner);
		} else if (itemName.equals("Missile")) {
			gameHandler.sendMessage(3302, owner);
			SoundPlayer.getSingleton().playSound(R.raw.missible);
		} else if (itemName.equals("Mine")) {
			gameHandler.sendMessage(3303, owner);
			SoundPlayer.getSingleton().playSound(R.raw.mine);
		} else if (itemName.equals("shield")) {
			gameHandler.sendMessage(3305, owner);
			// The shield plays the same sound resource as the missile.
			SoundPlayer.getSingleton().playSound(R.raw.missible);
		} else if (itemName.equals("AddTime")) {
			gameHandler.sendMessage(3700, owner);
		} else if(itemName.equals("AddTimeRace")){
			gameHandler.sendMessage(3704, owner);
		}  else if (itemName.equals("DoublePrize")) {
			gameHandler.sendMessage(3702, owner);
		} else if(itemName.equals("AutoEatGold")){
			gameHandler.sendMessage(3701, owner);
		} else if(itemName.equals("AddSpeed")){
			gameHandler.sendMessage(3703, owner);
		}
		else {
			// An unknown name throws instead of being ignored, so the caller must pass only names
			// listed above.
			throw new RuntimeException("尝试使用不存在的道具：" + itemName);
		}
	}
}
