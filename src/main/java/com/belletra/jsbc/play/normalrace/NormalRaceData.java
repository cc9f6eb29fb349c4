/*
 * Builds and holds the scene data for a normal race: the start position, the highest and lowest
 * road-mesh points, acceleration triggers, the player car, NPC cars built from the given
 * attributes, and a collision octree for the bar object. init performs these steps in a fixed
 * order and advances the preloader after each one. ScoreSystem and ResultSystem later read the
 * start position, lap total, NPC count and car entities from here.
 */
package com.belletra.jsbc.play.normalrace;

import com.belletra.f3d.context.GameContext;
import com.belletra.f3d.debug.Debug;
import com.belletra.f3d.debug.WLog;
import com.belletra.f3d.entity.GameEntity;
import com.belletra.f3d.resource.Res;
import com.belletra.f3d.scene.Scene3D;
import com.belletra.jsbc.car.CarAttribute;
import com.belletra.jsbc.car.CarData;
import com.belletra.jsbc.components.AppPreloader;
import com.belletra.jsbc.play.CarFactory;
import com.belletra.jsbc.play.RaceData;
import com.belletra.jsbc.play.RaceEnv;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;
import com.threed.jpct.GenericVertexController;
import com.threed.jpct.Object3D;
import com.threed.jpct.OcTree;
import com.threed.jpct.SimpleVector;

public class NormalRaceData extends RaceData {

	// accPoints
	Object3D[] accTriggers;

	/**
	 * Road-mesh vertex with the largest z, set by CheckPointController during init; null until
	 * then.
	 */
	private SimpleVector mHighCheckPoint;

	/**
	 * True when the start position lies at a greater x than the road's transformed center.
	 */
	private boolean mIsStartInLeft;

	private SimpleVector mLowCheckPoint;

	/**
	 * Transformed center of the "start" object; ScoreSystem passes it to ComScore.calcCircle for
	 * lap counting.
	 */
	SimpleVector mStartPos;

	private CarAttribute[] mNpcattributes;

	// npc车辆的wayPoints
	SimpleVector[] wayPoints;

	/**
	 * Laps needed to finish, taken from env.maxCircles; ResultSystem compares each car's circle
	 * count against it for equality.
	 */
	public final int totalCircles;

	public NormalRaceData(RaceEnv env, CarAttribute[] npc, SimpleVector[] points) {
		super(env);

		totalCircles = env.maxCircles;
		mNpcattributes = npc;
		wayPoints = points;
	}

	public SimpleVector getHighCheckPoint() {
		return mHighCheckPoint;
	}

	public SimpleVector getLowCheckPoint() {
		return mLowCheckPoint;
	}

	public SimpleVector[] getWayPoints() {
		return wayPoints;
	}

	public boolean isStartInLeft() {
		return mIsStartInLeft;
	}

	@Override
	public Object3D[] getBar() {
		// Returns a new one-element array on each call, wrapping the "bar" object held in the
		// resource map.
		Object3D bar = Res.object3d.get("bar");
		Debug.assertNotNull(bar);
		return new Object3D[] { bar };
	}

	@Override
	protected void init(Scene3D scene) {
		super.init(scene);

		// create startPoint
		mStartPos = Res.object3d.get("start").getTransformedCenter();

		Debug.startProfiling("create checkpoint");
		// Must come after the start position lookup above, because createCheckPoints compares
		// against getStartPos, which asserts it is set.
		createCheckPoints();
		Debug.endProfiling("create checkpoint");
		AppPreloader.update(45);

		// create accPoints
		Debug.startProfiling("create accPoints");
		createAccPoints();
		Debug.endProfiling("create accPoints");
		AppPreloader.update(50);

		// create playerCar
		Debug.startProfiling("create player");
		createPlayer(scene.getGameContext());
		Debug.endProfiling("create player");
		AppPreloader.update(55);

		// create npcs
		Debug.startProfiling("create npc");
		createNpc(scene);
		Debug.endProfiling("create npc");
		AppPreloader.update(60);

		// create bar的八叉树
		Debug.startProfiling("create octree");
		createOctree();
		Debug.endProfiling("create octree");
		AppPreloader.update(99);
	}

	private void createAccPoints() {
		accTriggers = getTriggers();
	}

	private void createCheckPoints() {
		// 用顶点控制器找出道路网格z值最高和最低的点
		getRoad().getMesh().setVertexController(new CheckPointController(), false);
		// Applying runs CheckPointController.apply over the road mesh, which stores the high and
		// low points; the controller is removed right after so it does not stay attached to the
		// mesh.
		getRoad().getMesh().applyVertexController();
		getRoad().getMesh().removeVertexController();

		// 比较起点与道路中心的x坐标
		mIsStartInLeft = getStartPos().x > getRoad().getTransformedCenter().x;
		WLog.d("isStartInLeft: " + mIsStartInLeft);
		WLog.d("2 hp: " + mHighCheckPoint);
		WLog.d("2 lp: " + mLowCheckPoint);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	private void createNpc(Scene3D scene) {
		// The NPC count is fixed by the attribute array given to the constructor; each car is
		// named "npc" plus its index, e.g. npc0, npc1.
		npcCars = new GameEntity[mNpcattributes.length];
		npcNum = npcCars.length;
		for (int i = 0; i < npcNum; i++) {
			WLog.d("----------------------------------------");
			WLog.d("create npc, car: " + mNpcattributes[i].model);
			WLog.d("create npc, maxSpeed: " + mNpcattributes[i].maxSpeed);
			WLog.d("create npc, acc: " + mNpcattributes[i].acc);
			WLog.d("create npc, position: " + mNpcattributes[i].position);

			npcCars[i] = CarFactory.build(CarFactory.CarType.NPC_OF_NORMAL_RACE, mNpcattributes[i], this,
					scene.getGameContext());
			npcCars[i].setName("npc" + i);
			Debug.assertNotNull(npcCars[i]);
		}
	}

	private void createOctree() {
		Object3D bar = getBar()[0];
		bar.setCollisionMode(Object3D.COLLISION_CHECK_OTHERS);

		// create bar octree
		if (bar.getOcTree() == null) {
			// Builds the octree only if the bar has none yet, with 500 as the polygon limit per
			// node, and enables it for collision but not rendering.
			OcTree oc = new OcTree(bar, 500, -1, 1);
			oc.setRenderingUse(false);
			oc.setCollisionUse(true);
			bar.setOcTree(oc);
			WLog.d("bar tris: " + bar.getMesh().getTriangleCount());
		}
	}

	private void createPlayer(GameContext gameContext) {
		// The player car is created exactly once; a second init on the same data would trip this
		// assertion.
		Debug.assertTrue(playerCar == null);

		// 根据车辆id，从CarData中获取该车辆的AttributeClone
		int index = PlayerInfo.CAR_ID;
		CarAttribute attribute = CarData.getCarAttributeClone(index);

		// 创建主车
		playerCar = CarFactory.build(CarFactory.CarType.PLAYER_OF_NORMAL_RACE, attribute, this, gameContext);
	}

	private Object3D getRoad() {
		Object3D road = Res.object3d.get("road");
		Debug.assertNotNull(road);
		return road;
	}

	private SimpleVector getStartPos() {
		Debug.assertNotNull(mStartPos);
		return mStartPos;
	}

	private Object3D[] getTriggers() {
		Object3D[] acctriggers = Res.object3dGroup.get("accTrigger_1");
		Debug.assertNotNull(acctriggers);
		return acctriggers;
	}

	// 定制GenericVertexController获取checkPoints
	private class CheckPointController extends GenericVertexController {

		private static final long serialVersionUID = 6911503840942039046L;

		@Override
		public void apply() {
			// Scans every source vertex once with both extremes starting at the first vertex; a
			// later vertex replaces one only on a strictly higher or lower z, so ties keep the
			// earlier vertex, and the mesh must have at least one vertex.
			SimpleVector[] src = getSourceMesh();

			WLog.d("src lenth: " + src.length);

			SimpleVector high = SimpleVector.create(src[0]);
			SimpleVector low = SimpleVector.create(src[0]);

			for (int i = 1; i < src.length; i++) {
				if (high.z < src[i].z) {
					high.set(src[i]);
				}

				if (low.z > src[i].z) {
					low.set(src[i]);
				}
			}

			// Writes into the enclosing NormalRaceData fields, which requires this to be an inner
			// class.
			mHighCheckPoint = high;
			mLowCheckPoint = low;
		}

	}

}
