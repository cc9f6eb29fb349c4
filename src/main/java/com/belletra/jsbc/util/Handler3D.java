/*
 * Static helpers that steer the running 3D race by messages. Pause, resume and restart are posted
 * to WooUtils.mainThreadHandler as Android Messages with RaceActivity codes; race start, mode
 * switch, item use and generic messages go to the GameHandler that GameFactory returns for
 * RaceActivity.GAME_NAME. No state is kept: each call only builds and sends a message.
 */
package com.belletra.jsbc.util;

import android.os.Message;

import com.foyo.hmjz2miniex.egame.R;
import com.belletra.f3d.audio.SoundPlayer;
import com.belletra.f3d.components.GameHandler;
import com.belletra.f3d.entity.GameEntity;
import com.belletra.f3d.framework.GameFactory;
import com.belletra.f3d.util.WooUtils;
import com.belletra.jsbc.main.RaceActivity;
import com.belletra.jsbc.play.Race;
import com.belletra.jsbc.play.normalrace.ItemSystem;

/**
 * 向3D游戏发送控制消息
 */
public class Handler3D {

	public static void restartGame() {
		// Unlike the pause and resume methods, this one does not check mainThreadHandler for null,
		// so the handler must be set before the call.
		WooUtils.mainThreadHandler.sendEmptyMessage(RaceActivity.MSG_RESTART_GAME);
	}

	public static void pauseGameWithMenu() {
		if(WooUtils.mainThreadHandler != null){
			Message msg = Message.obtain();
			// MSG_ARG_SHOW_PAUSE_MENU asks the pause to show the menu; pauseGameWithoutMenu sends the
			// same code with MSG_ARG_DONT_SHOW_PAUSE_MENU.
			msg.what = RaceActivity.MSG_PAUSE_GAME;
			msg.arg1 = RaceActivity.MSG_ARG_SHOW_PAUSE_MENU;
			WooUtils.mainThreadHandler.sendMessage(msg);
		}
	}

	public static void pauseGameWithoutMenu() {
		if(WooUtils.mainThreadHandler != null){
			Message msg = Message.obtain();
			msg.what = RaceActivity.MSG_PAUSE_GAME;
			msg.arg1 = RaceActivity.MSG_ARG_DONT_SHOW_PAUSE_MENU;
			WooUtils.mainThreadHandler.sendMessage(msg);
		}
	}

	public static void resumeGame() {
		if(WooUtils.mainThreadHandler != null){
			Message msg = Message.obtain();
			msg.what = RaceActivity.MSG_RESUME_GAME;
			WooUtils.mainThreadHandler.sendMessage(msg);
		}
	}

	public static void startRace() {
		// Requires the GAME_NAME game handler; unlike sendMessage, this does not check whether the
		// game is running.
		GameFactory.getGameHandler(RaceActivity.GAME_NAME).sendMessage(Race.MSG_START_RACE, null);
	}

	/**
	 * 切换模式
	 * 
	 * @param mode
	 *            操作模式
	 * 
	 */
	public static void switchOperationMode(int mode) {
		// The mode travels boxed as an Integer in the message data.
		GameFactory.getGameHandler(RaceActivity.GAME_NAME).sendMessage(Race.MSG_SWITCH_OPERATION_MODE, Integer.valueOf(mode));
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
		// Messages are silently dropped while the GAME_NAME game is not running.
		if (GameFactory.isGameRuning(RaceActivity.GAME_NAME)) {
			GameHandler gameHandler = GameFactory.getGameHandler(RaceActivity.GAME_NAME);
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
		GameHandler gameHandler = GameFactory.getGameHandler(RaceActivity.GAME_NAME);
		// Names are compared case-sensitively, and "shield" is spelled in lowercase while the
		// other names start with a capital.
		if (itemName.equals("SpeedUp")) {
			gameHandler.sendMessage(Race.MSG_SPEED_BUFF, owner);
		} else if (itemName.equals("Missile")) {
			gameHandler.sendMessage(Race.MSG_FIRE_MISSILE, owner);
			// Missile and shield both play R.raw.missible; SpeedUp and the items sent by numeric
			// code play no sound.
			SoundPlayer.getSingleton().playSound(R.raw.missible);
		} else if (itemName.equals("Mine")) {
			gameHandler.sendMessage(Race.MSG_FIRE_MINE, owner);
			SoundPlayer.getSingleton().playSound(R.raw.mine);
		} else if (itemName.equals("shield")) {
			gameHandler.sendMessage(ItemSystem.MSG_SHIELD, owner);
			SoundPlayer.getSingleton().playSound(R.raw.missible);
		} else if (itemName.equals("AddTime")) {
			// These items are sent as raw codes 3700 to 3704 rather than named constants, so the
			// receiving handler must use the same numbers.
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
			// Any other name, including one in a different case, throws; a null itemName throws
			// NullPointerException at the first equals.
			throw new RuntimeException("尝试使用不存在的道具：" + itemName);
		}
	}
}
