/*
 * Race data for a gold track. init marks the bar model as a collision target, reads the time limit
 * and gold positions from the track XML, and builds only the player car. Preloader progress moves
 * to 60 after the gold is read and to 99 once the car exists. GoldSystem turns the package-visible
 * positions into gold models.
 */
package com.belletra.jsbc.play.goldrace;

import com.belletra.f3d.debug.Debug;
import com.belletra.f3d.entity.GameEntity;
import com.belletra.f3d.resource.Res;
import com.belletra.f3d.resource.XmlParser;
import com.belletra.f3d.scene.Scene3D;
import com.belletra.jsbc.car.CarData;
import com.belletra.jsbc.components.AppPreloader;
import com.belletra.jsbc.play.CarFactory;
import com.belletra.jsbc.play.RaceData;
import com.belletra.jsbc.play.RaceEnv;
import com.belletra.jsbc.play.RaceManager;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

/**
 * 黄金赛道的数据: 玩家的车, 限时, 以及赛道文件中金币的位置
 */
public class GoldRaceData extends RaceData {

	/** 金币的位置 */
	SimpleVector[] goldPositions;
	/** 大金币的位置 */
	SimpleVector bigGoldPosition;
	/** 限时, 毫秒 */
	long limitTime;

	public GoldRaceData(RaceEnv raceEnv) {
		super(raceEnv);
	}

	@Override
	public Object3D[] getBar() {
		Object3D bar = Res.object3d.get("bar");
		Debug.assertNotNull(bar);
		return new Object3D[] { bar };
	}

	@Override
	protected void init(Scene3D scene) {
		super.init(scene);
		getBar()[0].setCollisionMode(Object3D.COLLISION_CHECK_OTHERS);
		readGold(scene);
		AppPreloader.update(60);

		// The gold race has no NPCs; the empty array lets effect code loop over NPCs without a
		// null check.
		npcCars = new GameEntity[0];
		npcNum = 0;
		playerCar = CarFactory.build(CarFactory.CarType.PLAYER_OF_GOLD_RACE,
				CarData.getCarAttributeClone(PlayerInfo.CAR_ID), this, scene.getGameContext());
		AppPreloader.update(99);
	}

	/** 赛道文件: &lt;gold time&gt; 下的 &lt;pos value big?&gt; */
	private void readGold(Scene3D scene) {
		XmlParser xml = RaceManager.parseRaceData(RaceManager.getGoldRaceXml(env.index),
				scene.getGameContext().getContext());
		NodeList golds = xml.getNodes("gold");
		// Only the first gold element's time is read; if it is missing, the read throws.
		limitTime = Long.parseLong(xml.getAttributeValue(golds.item(0).getAttributes(), "time", true));
		NodeList positions = xml.getNodes("pos");
		goldPositions = new SimpleVector[positions.getLength()];
		for (int i = 0; i < goldPositions.length; i++) {
			NamedNodeMap a = positions.item(i).getAttributes();
			String[] p = xml.getAttributeValue(a, "value", true).split(",");
			goldPositions[i] = new SimpleVector(Float.parseFloat(p[0]), Float.parseFloat(p[1]), Float.parseFloat(p[2]));
			// parseBoolean gives false for a missing attribute, so only a big value of "true", in
			// any case, marks the big gold. If several are marked, the last one wins.
			if (Boolean.parseBoolean(xml.getAttributeValue(a, "big", false))) {
				// This stores the same object as the array entry, which GoldSystem finds by
				// reference equality.
				bigGoldPosition = goldPositions[i];
			}
		}
	}
}
