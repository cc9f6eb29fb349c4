/*
 * Builds the car entities for normal and gold races. The public build method takes a car type,
 * sets up the matching race data and dispatches to one builder per case. Every builder first calls
 * initComponentsOfAllCar, which adds the model, movement and effect components and puts the model
 * into the world. Each builder then adds its own components: collision and controller for player
 * cars, score and way points for normal races, and a buff or prize component. Any component that
 * reads MODEL3D from the entity depends on that shared step having already run.
 */
package com.belletra.jsbc.play;

import com.belletra.f3d.context.GameContext;
import com.belletra.f3d.debug.Debug;
import com.belletra.f3d.debug.WLog;
import com.belletra.f3d.debug.ZLog;
import com.belletra.f3d.entity.ComModel3D;
import com.belletra.f3d.entity.ComMove;
import com.belletra.f3d.entity.Component;
import com.belletra.f3d.entity.GameEntity;
import com.belletra.f3d.resource.Res;
import com.belletra.jsbc.car.CarAttribute;
import com.belletra.jsbc.play.goldrace.GoldRaceData;
import com.belletra.jsbc.play.normalrace.ComScore;
import com.belletra.jsbc.play.normalrace.ComWayPoint;
import com.belletra.jsbc.play.normalrace.NormalRaceData;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;
import com.belletra.jsbc.view2d.util.Util;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;

/**
 * 生成所有不同模式下的车
 */

public class CarFactory {

	public enum CarType {

		PLAYER_OF_NORMAL_RACE, NPC_OF_NORMAL_RACE, PLAYER_OF_GOLD_RACE
	}

	private static final float ROAD_HEIGHT = 0f;

	/**
	 * @brief 普通比赛中地图中初始车的位置
	 */
	private static final SimpleVector PLAYER_CAR_POSITION = new SimpleVector(-2198.462f, 12.271f, -1565.639f);

	/**
	 * The type chooses the builder and how raceData is cast. Passing gold race data with a normal
	 * race type fails with a ClassCastException at the cast.
	 */
	public static GameEntity build(CarType type, CarAttribute attri, RaceData raceData, GameContext gameContext) {
		GameEntity car = null;
		switch (type) {
		// 普通赛道模式
		case PLAYER_OF_NORMAL_RACE:
			// This overwrites the caller's attri, so a player car always starts at the fixed map
			// position. NPCs keep whatever position the caller put in attri.
			attri.position = PLAYER_CAR_POSITION;
			NormalRaceData normalRaceData = (NormalRaceData) raceData;
			car = buildPlayerOfNormalRace(normalRaceData, attri, gameContext);
			break;
		case NPC_OF_NORMAL_RACE:
			normalRaceData = (NormalRaceData) raceData;
			car = buildNpcOfNormalRace(normalRaceData, attri, gameContext);
			break;
		// 金币赛道模式
		case PLAYER_OF_GOLD_RACE:
			attri.position = PLAYER_CAR_POSITION;
			GoldRaceData goldRaceData = (GoldRaceData) raceData;
			car = buildPlayerOfGoldRace(goldRaceData, attri, gameContext);
			break;
		default:
			throw new RuntimeException("\u9519\u8bef\u7684\u8f66\u8f86\u7c7b\u578b\uff1a" + type);
		}
		Debug.assertNotNull(car);
		return car;
	}

	/**
	 * Clones the cached shadow mesh and moves it to the car's current center. It is parented to
	 * the car so it follows the car's transforms, then offset and enlarged by 1.3 and added to the
	 * world.
	 */
	private static void addShadow(Object3D who, World world) {
		Object3D shadow = Res.object3d.get("car_shadow").cloneObject();
		Debug.assertNotNull(shadow);
		WLog.d("shadow center1: " + shadow.getTransformedCenter());
		shadow.translate(who.getTransformedCenter());
		shadow.addParent(who);
		shadow.setCulling(false);
		shadow.translate(0, 0.8f, 3);
		shadow.scale(1.3f);
		world.addObject(shadow);
		WLog.d("shadow center2: " + shadow.getTransformedCenter());
		WLog.d("car center: " + who.getTransformedCenter());

	}

	/**
	 * 创建普通赛道的Npc车
	 * 
	 * @param raceData
	 * @param attri
	 * @param gameContext
	 */
	private static GameEntity buildNpcOfNormalRace(NormalRaceData raceData, CarAttribute attri,
			GameContext gameContext) {
		GameEntity car = GameEntity.create("npc", gameContext);

		// The NPC model is placed at attri.position, which the caller supplies.
		initComponentsOfAllCar(car, attri, gameContext.getWorld());

		ComModel3D model = (ComModel3D) car.getComponent(Component.ComponentType.MODEL3D);
		// Replaces the COLLISION_CHECK_SELF mode set in creatCarModel. In jPCT this makes the NPC
		// a target that other moving objects collide with, rather than a mover that checks itself.
		model.getObject3d().setCollisionMode(Object3D.COLLISION_CHECK_OTHERS);

		ComScore sc = initComScore(raceData);
		car.addComponent(sc);

		ComBuff cb = new ComBuff();
		// An NPC's trigger rate comes from its attributes, while player cars are fixed at 100.
		cb.init(attri.triggerRate);
		car.addComponent(cb);

		ComAI ai = new ComAI();
		car.addComponent(ai);

		ComWayPoint cw = new ComWayPoint();
		// Gives the NPC the race's way points to follow.
		cw.init(raceData.getWayPoints());
		car.addComponent(cw);

		return car;
	}

	/**
	 * 构建金币赛道的车
	 */
	private static GameEntity buildPlayerOfGoldRace(GoldRaceData raceData, CarAttribute attri, GameContext gameContext) {
		GameEntity car = GameEntity.create("player", gameContext);
		initComponentsOfAllCar(car, attri, gameContext.getWorld());
		// This must come after initComponentsOfAllCar, because it looks up the MODEL3D component
		// that step adds.
		initComponentsOfPlayerCar(car);

		// 给车添加属性奖励
		ComPrize cp = new ComPrize();
		car.addComponent(cp);

		// 给车添加加速Buff，金币赛道只需要加速Buff
		ComBuff cb = new ComBuff();
		cb.init(100);
		car.addComponent(cb);
		return car;
	}

	private static GameEntity buildPlayerOfNormalRace(NormalRaceData raceData, CarAttribute attri,
			GameContext gameContext) {
		GameEntity car = GameEntity.create("player", gameContext);
		initComponentsOfAllCar(car, attri, gameContext.getWorld());
		initComponentsOfPlayerCar(car);

		ComScore sc = initComScore(raceData);
		car.addComponent(sc);

		ComBuff cb = new ComBuff();
		cb.init(100);
		car.addComponent(cb);
		return car;
	}

	/**
	 * Clones the cached mesh so each car has its own Object3D that can be positioned and textured
	 * separately. The model name must already be loaded in Res.object3d.
	 */
	private static ComModel3D creatCarModel(String model, String texture) {
		Object3D car = Res.object3d.get(model);
		car = car.cloneObject();
		car.setTexture(texture);

		car.setCollisionMode(Object3D.COLLISION_CHECK_SELF);
		ComModel3D comModel = new ComModel3D();
		comModel.init(car);
		return comModel;
	}

	/**
	 * When pos is null, the model keeps the placement it was loaded with.
	 */
	private static ComModel3D initComModel(String model, String texture, SimpleVector pos) {
		ComModel3D comModel = creatCarModel(model, texture);
		Object3D obj = comModel.getObject3d();
		ZLog.d("road", "car src pos: " + obj.getTransformedCenter());
		if (pos != null) {
			// The origin is zeroed first so that the transformed center reflects only the mesh.
			// The translation is then measured from that center to the target.
			obj.setOrigin(new SimpleVector());
			SimpleVector center = obj.getTransformedCenter();
			SimpleVector trans = pos.calcSub(center);
			// The height from the target is discarded so the car rests on the road. For example,
			// with heightY 4 this gives 0 + 2 + 0.5 = 2.5.
			trans.y = ROAD_HEIGHT + comModel.heightY * 0.5f + 0.5f;
			trans.x += 26f;

			obj.setOrigin(trans);
			ZLog.d("road", "car dst pos: " + obj.getTransformedCenter());
		}
		return comModel;
	}

	private static ComMove initComMove(CarAttribute carAttribute) {
		float acc = carAttribute.acc;
		float maxSpeed = carAttribute.maxSpeed;
		float rotationSensitity = carAttribute.maxRotationSpeed;
		// 考虑车的升级属性
		if (carAttribute.isEnChanced) {
			// The car's strengthening level indexes STRENG_RATE, and each enhancement bonus is
			// divided by that rate. For example, an enAcc of 10 with a rate of 2 adds 5 to acc.
			int lv = PlayerInfo.STRENG_RATE[PlayerInfo.strengLevel.get(PlayerInfo.CAR_ID)];
			float realEnAcc = carAttribute.enAcc / lv;
			float realEnSpeed = carAttribute.enSpeed / lv;
			float realRotation = carAttribute.enRotation / lv;

			acc += realEnAcc;
			maxSpeed += realEnSpeed;
			rotationSensitity += realRotation;
			WLog.d("enchanced car!");
		}
		ComMove comMove = new ComMove();
		comMove.init(acc, maxSpeed, rotationSensitity);
		return comMove;
	}

	/**
	 * Adds MODEL3D before anything else, because later steps in the builders look it up. Adding
	 * the Object3D to the world is what makes the car part of the scene.
	 */
	private static void initComponentsOfAllCar(GameEntity car, CarAttribute attri, World world) {
		ComModel3D model = initComModel(attri.model, attri.texture, attri.position);
		car.addComponent(model);

		ComMove move = initComMove(attri);
		car.addComponent(move);

		world.addObject(model.getObject3d());

		ComEffect ce = new ComEffect();
		car.addComponent(ce);
	}

	// 车尾大翅膀
	private static void addCarTail(Object3D player, World world) {
		// The wing is attached only when Util.checkStreng passes for the current car.
		if (Util.checkStreng(PlayerInfo.CAR_ID)) {
			final String weiyiObjectName = "weiyi_model";
			final String weiyiTextureName = "weiyi_texture";
			// File names count from one, so a CAR_ID of 0 loads car_1_weiyi.ser.
			final String modelURL = "car/models/car_" + (PlayerInfo.CAR_ID + 1) + "_weiyi.ser";
			final String textureURL = "car/textures/car_" + (PlayerInfo.CAR_ID + 1) + "_weiyi.png";
			Object3D weiyi;
			// Both resources are loaded only when neither is registered yet. Otherwise the cached
			// model is reused and must already have a parent from an earlier call.
			if (!Res.object3d.contain(weiyiObjectName) && !Res.texture.contain(weiyiTextureName)) {
				weiyi = Res.object3d.load(weiyiObjectName, modelURL);
				Res.texture.load(weiyiTextureName, textureURL, true);
			} else {
				weiyi = Res.object3d.get(weiyiObjectName);
			}
			weiyi.setTexture(weiyiTextureName);
			weiyi.setOrigin(player.getOrigin());
			weiyi.setVisibility(true);
			weiyi.setCulling(false);
			Object3D[] parents = weiyi.getParents();
			// Detaches the wing from any earlier player before attaching it, so it follows only
			// the new car.
			if (weiyi.getParents().length != 0) {
				weiyi.removeParent(parents[0]);
			}
			weiyi.addParent(player);
			world.addObject(weiyi);
		}
	}

	private static void initComponentsOfPlayerCar(GameEntity car) {
		ComCollision collision = new ComCollision();
		ComModel3D model = (ComModel3D) car.getComponent(Component.ComponentType.MODEL3D);
		// The ellipsoid radii are computed from the player model's bounding box.
		collision.init(model.getObject3d(), ComCollision.CollisionCheckType.ELLIPSOID);
		car.addComponent(collision);
		ComController cc = new ComController();
		car.addComponent(cc);
	}

	/**
	 * 创建Score
	 * 
	 * @param raceData
	 *            比赛数据
	 */
	private static ComScore initComScore(NormalRaceData raceData) {
		ComScore comScore = new ComScore();
		// The score is seeded with the race's high and low check points, the start side and the
		// total number of laps.
		comScore.init(raceData.getHighCheckPoint(), raceData.getLowCheckPoint(), raceData.isStartInLeft(),
				raceData.totalCircles);
		return comScore;
	}

}
