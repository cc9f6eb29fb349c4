/*
 * Runs one race scene: onLoad builds a gold or normal race for PlayerInfo.MAP_ID through
 * RaceManager. Every later frame, touch, message, post-draw, pause and resume callback is then
 * forwarded to whatever race RaceManager reports as current. The sky is drawn by the shared Sky
 * singleton. Destroying the scene destroys the current race before the base scene runs its own
 * cleanup.
 */
package com.belletra.jsbc.scene;

import android.view.MotionEvent;

import com.belletra.f3d.context.GameContext;
import com.belletra.f3d.scene.Scene3D;
import com.belletra.jsbc.play.Race;
import com.belletra.jsbc.play.RaceManager;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;
import com.belletra.jsbc.view2d.util.Util;
import com.threed.jpct.FrameBuffer;

/**
 * 赛道场景: 建立 PlayerInfo.MAP_ID 的比赛, 并把每一帧交给它
 */
public class SceneRoad extends Scene3D {

	public SceneRoad(int id, GameContext gameContext) {
		super(id, gameContext);
	}

	/**
	 * The race is looked up on every call instead of being cached, so the callbacks always follow
	 * whichever race RaceManager holds at that moment.
	 */
	private Race race() {
		return RaceManager.getCurrentRace();
	}

	@Override
	public void onLoad() {
		if (Util.isGoldRace(PlayerInfo.MAP_ID)) {
			// 黄金赛道 50, 51, 52 是第 1, 2, 3 个黄金赛
			RaceManager.buildGoldRace(this, PlayerInfo.MAP_ID - Race.START_INDEX_OF_GOLD_RACE + 1);
		} else {
			RaceManager.buildNormalRace(this, PlayerInfo.MAP_ID);
		}
	}

	@Override
	public void update(long delta) {
		race().update(getGameContext(), delta);
	}

	@Override
	public boolean onTouch(MotionEvent event) {
		return race().onTouch(event);
	}

	@Override
	public void handleMessage(int what, Object[] objects) {
		race().handleMessage(what, objects);
	}

	@Override
	public void onDrawSky(FrameBuffer buffer) {
		// Sky.createSingleton must have run before the first draw; otherwise getSingleton returns
		// null here.
		Sky.getSingleton().render(getGameContext().getWorld(), buffer);
	}

	@Override
	public void onPostDraw(FrameBuffer buffer, long delta) {
		race().onPostDraw(getGameContext().getWorld(), buffer, delta);
	}

	@Override
	public void onPause() {
		race().onPause();
	}

	@Override
	public void onResume() {
		race().onResume();
	}

	@Override
	public void onDestroy() {
		RaceManager.destroyCurrentRace();
		super.onDestroy();
	}
}
