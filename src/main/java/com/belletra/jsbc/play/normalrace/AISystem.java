/*
 * Drives every NPC car along its waypoints and applies a catch-up boost that makes the race harder
 * for the player. Each update, after start(), moves each NPC toward its next waypoint and then
 * calls cheat(). While the player is ahead of at least one NPC, cheat() picks one trailing NPC at
 * random and raises its max speed. A background thread per boost later slows that NPC back down
 * once it has passed the player. The update loop and these threads share mFlags, mIsCheating, the
 * NPC ComMove objects and the mResurrectNPC list, which is locked on its own monitor.
 */
package com.belletra.jsbc.play.normalrace;

import com.belletra.f3d.entity.ComModel3D;
import com.belletra.f3d.entity.ComMove;
import com.belletra.f3d.entity.Component;
import com.belletra.f3d.entity.GameEntity;
import com.belletra.f3d.system.GameSystem;
import com.belletra.f3d.util.ThreadUtils;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;
import com.threed.jpct.SimpleVector;

import java.util.ArrayList;
import java.util.Random;

public class AISystem extends GameSystem{

	/** 是否处于作弊状态 */
	private boolean mIsCheating;
	/**
	 * Fixed at construction; every per-NPC array is sized by it and indexed 0..mNpcNum-1.
	 */
	private final int mNpcNum;
	private ComModel3D[] mModels;
	private ComMove[] mMoves;
	private ComWayPoint[] mWayPoints;
	/**
	 * Set when an NPC reaches a waypoint, so that the next move() turns the car toward the
	 * following waypoint.
	 */
	private boolean[] mNeedTurn;
	/**
	 * Per-NPC marker that a boost thread is running; its thread loops while the entry is true, and
	 * onDestroy and reset clear it so the loop can end.
	 */
	private boolean[] mFlags;
	/** 本来的各NPC的最大速度 */
	private float[] mNPCNormalMaxSpeed;
	private ComScore mPlayerScore;
	private ComScore[] mNpcScores;
	/**
	 * Read once from the player's ComMove at construction; every boosted NPC speed is a multiple
	 * of this value.
	 */
	private float mPlayerMaxSpeed;
	private boolean mStart;
	private NormalRace mRace;
	/**
	 * Indices of NPCs that are boosted or still in their slowdown; randomNPC skips them through
	 * isCheating, and boost threads remove them, hence the locking.
	 */
	private ArrayList<Integer> mResurrectNPC = new ArrayList<Integer>();
	/**
	 * Once set, cheat() does nothing more until reset.
	 */
	private boolean mCloseCheating = false;

	/** NPC慢速一次减速速度的比率 */
	private static final float mCheatNPCSlowDownMultiple = 0.9F;
	/** NPC慢速的次数 */
	private static final int mCheatNPCSlowDownCount = 10;
	/** NPC慢速之间的时间间隔 */
	private final static long mCheatNPCSlowDownSpaceTime = 500L;
	/** NPC慢速持续的时间 */
	private final static long mCheatNPCSlownDuration = 8000L;

	/** NPC玩家第一车的情况 */
	private final static float mCheatNPCPlayerCar0Ratio = 0.0F;
	/** NPC玩家第二车的情况 */
	private final static float mCheatNPCPlayerCar1Ratio = 0.3F;
	/** NPC玩家第三车的情况 */
	private final static float mCheatNPCPlayerCar2Ratio = 0.6F;
	/** NPC玩家第四车的情况 */
	private final static float mCheatNPCPlayerCar3Ratio = 1.2F;
	/** NPC玩家2多少名以内加速比例 */
	private static final float mCheatNPCSpace2Multiple = 1.5F;
	/** NPC玩家3-4多少名以内加速比例 */
	private static final float mCheatNPCSpace4Multiple = 2.0F;
	/** NPC玩家5-6多少名以内加速比例 */
	private static final float mCheatNPCSpace6Multiple = 2.5F;
	/** NPC如果被超过加速的下限制 */
	private static final float mCheatNPCMinMultiple = 1.1F;
	
	/**
	 * initNpc must run before initCheat, because initCheatNPCMaxSpeed copies speeds out of the
	 * mMoves array that initNpc fills.
	 */
	public AISystem(NormalRace race) {
		super(race.getGameContext());	
		mNpcNum = race.getNpcNum();
		initNpc(race);
		initCheat(race);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		for (int i = 0; i < mFlags.length; i++) {
			mFlags[i] = false;
		}
	}

	@Override
	public void update(long delta) {
		// Nothing moves until start() is called; reset clears this again.
		if (mStart) {
             for (int i = 0; i < mNpcNum; i++) {
            	 move(delta, i);
			}
             cheat();
		}
	}

	@Override
	public void reset() {
		super.reset();
		mStart = false;
		for (int i = 0; i < mFlags.length; i++) {
			mFlags[i] = false;
		}
		mIsCheating = false;
		mCloseCheating = false;
		synchronized (mResurrectNPC) {
			mResurrectNPC.clear();
		}
		for (int i = 0; i < mNpcNum; i++) {
			mWayPoints[i].reset();
			mModels[i].reset();
			mMoves[i].reset();
			mNeedTurn[i] = false;
		}
	}
	
	public void start() {
		mStart = true;
	}
	
	/**
	 * Sets the boosted speed, registers the NPC, then starts a thread that checks every 500 ms
	 * until the NPC ranks ahead of the player. It then multiplies maxSpeed by 0.9 ten times, 500
	 * ms apart (0.9^10 ≈ 0.349), floors it at half the normal speed, waits 8 s and restores the
	 * normal speed. Example: boost 150 and normal 120 give 150 × 0.349 ≈ 52, which is raised to
	 * the floor of 60.
	 */
	private void addSpeed(final int index) {
		final ComMove move = mMoves[index];
		move.maxSpeed = addSpeedArithmetic(index);
		synchronized (mResurrectNPC) {
			mResurrectNPC.add(index);
		}
		new Thread(new Runnable() {		
			@Override
			public void run() {
				while (mFlags[index]) {
					/** 每隔一段时间判断一次该NPC赛车的速度是否应该回归平常的速度 */
					ThreadUtils.sleep(500L);
					// A larger ranking number is further back, so this runs once the NPC is ahead
					// of the player.
					if (mPlayerScore.ranking > mNpcScores[index].ranking) {
						for (int i = 0; i < mCheatNPCSlowDownCount; i++) {
							ThreadUtils.sleep(mCheatNPCSlowDownSpaceTime);
							move.maxSpeed *= mCheatNPCSlowDownMultiple;
						}
						if (move.maxSpeed < mNPCNormalMaxSpeed[index] * 0.5F) {
							move.maxSpeed = mNPCNormalMaxSpeed[index] * 0.5F;
						}
						// Clearing this before the 8 s wait lets cheat() boost another NPC, while
						// the list entry still keeps this one from being picked.
						mIsCheating = false;
						mFlags[index] = false;
						ThreadUtils.sleep(mCheatNPCSlownDuration);
						move.maxSpeed = mNPCNormalMaxSpeed[index];
						synchronized (mResurrectNPC) {
							for (int i = 0; i < mResurrectNPC.size(); i++) {
								if (index == mResurrectNPC.get(i)) {
									mResurrectNPC.remove(i);
								}
							}
						}
					}
				}
			}
		}).start();
		
	}
	
	/**
	 * The multiplier is the gap factor (1.5 for gaps up to 2, 2.0 for 3–4, 2.5 for 5–6) minus the
	 * car ratio, raised to 1.1 when it comes out at 1 or less. Example: car 1 with gap 3 gives 2.0
	 * − 0.3 = 1.7 × player max; car 3 with gap 2 gives 0.3, so 1.1 is used. A gap above 6 matches
	 * no branch and the result stays 0.
	 */
	private float addSpeedArithmetic(int index) {
		float maxSpeed = 0;
		int playerRanking = mPlayerScore.ranking;
		int npcRanking = mNpcScores[index].ranking;
		int space = Math.abs(playerRanking - npcRanking);
		float flag;
		switch (PlayerInfo.CAR_ID) {
		case 0:
			flag = mCheatNPCPlayerCar0Ratio;
			break;
		case 1:
			flag = mCheatNPCPlayerCar1Ratio;
			break;
		case 2:
			flag = mCheatNPCPlayerCar2Ratio;
			break;
		case 3:
			flag = mCheatNPCPlayerCar3Ratio;
			break;

		default:
			// Any CAR_ID outside 0–3 ends here instead of returning a speed.
			throw new RuntimeException("car index is error!");
		}
		if (space <= 2) {
			float finalRatio = mCheatNPCSpace2Multiple - flag;
			if (finalRatio <= 1) {
				maxSpeed = mPlayerMaxSpeed * mCheatNPCMinMultiple;
			} else {
				maxSpeed = mPlayerMaxSpeed * finalRatio;
			}
			
		} else if (space >= 3 && space <= 4) {
			float finalRatio = mCheatNPCSpace4Multiple - flag;
			if (finalRatio <= 1) {
				maxSpeed = mPlayerMaxSpeed * mCheatNPCMinMultiple;
			} else {
				maxSpeed = mPlayerMaxSpeed * finalRatio;
			}
		} else if (space >= 5 && space <= 6) {
			float finalRatio = mCheatNPCSpace6Multiple - flag;
			if (finalRatio <= 1) {
				maxSpeed = mPlayerMaxSpeed * mCheatNPCMinMultiple;
			} else {
				maxSpeed = mPlayerMaxSpeed * finalRatio;
			}
		}
		return maxSpeed;
	}
	
	/**
	 * shieldCheat is only evaluated while mCloseCheating is false; the first time it returns true,
	 * cheating closes for the rest of the race. A new boost starts only when none is active.
	 */
	private void cheat() {
		if (!mCloseCheating && !shieldCheat()) {
			// mNpcNum NPCs plus the player make mNpcNum + 1 places, so this excludes the case
			// where the player is last and no NPC is behind.
			if (!mIsCheating && mPlayerScore.ranking != mNpcNum + 1) {/* 当 NPC的总数加上一个人物的总数 */
				ArrayList<Integer> npc = randomNPC();
				for (int i = 0; i < npc.size(); i++) {
					mFlags[npc.get(i)] = true;
					mIsCheating = true;
					addSpeed(npc.get(i));
				}
			}
		} else if (!mCloseCheating) {
			mCloseCheating = true;
		}
	}
	
	private void initCheat(NormalRace race) {
		mRace = race;
		initCheatPlayer(race);
		mFlags = new boolean[mNpcNum];
		initCheatNPCMaxSpeed();
	}
	
	/**
	 * The starting max speed of each NPC is the value its boost thread restores.
	 */
	private void initCheatNPCMaxSpeed() {
		mNPCNormalMaxSpeed = new float[mNpcNum];
		for (int i = 0; i < mNpcNum; i++) {
			mNPCNormalMaxSpeed[i] = mMoves[i].maxSpeed;
		}
	}
	
	private void initCheatPlayer(NormalRace race) {
		// The player's MOVE component is read through its model component, not through the entity.
		ComModel3D playerModel = (ComModel3D)race.getRaceData().playerCar.getComponent(Component.ComponentType.MODEL3D);
		mPlayerMaxSpeed = ((ComMove)playerModel.getComponent(Component.ComponentType.MOVE)).maxSpeed;
		mPlayerScore = (ComScore) race.getRaceData().playerCar.getComponent(Component.ComponentType.SCORE);
	}
	
	private void initNpc(NormalRace race) {
		GameEntity [] npc = race.getRaceData().npcCars;
		mModels = new ComModel3D[mNpcNum];
		mMoves = new ComMove[mNpcNum];
		mWayPoints = new ComWayPoint[mNpcNum];
		mNpcScores = new ComScore[mNpcNum];
		mNeedTurn = new boolean[mNpcNum];
		for (int i = 0; i < mNpcNum; i++) {
			mModels[i] = (ComModel3D) npc[i].getComponent(Component.ComponentType.MODEL3D);
			mMoves[i] = (ComMove) npc[i].getComponent(Component.ComponentType.MOVE);
			mWayPoints[i] = (ComWayPoint)npc[i].getComponent(Component.ComponentType.WAYPOINT);
			mNpcScores[i] = (ComScore) race.getRaceData().npcCars[i].getComponent(Component.ComponentType.SCORE);
			mNeedTurn[i] = false;
		}
	}
	
	/**
	 * The Integer from the list is unboxed for ==, so values are compared, not references.
	 */
	private boolean isCheating(int index) {
		boolean result;
		synchronized (mResurrectNPC) {
			for (int i = 0; i < mResurrectNPC.size(); i++) {
				if (mResurrectNPC.get(i) == index) {
					result = true;
					return result;
				}
			}
		}
		result = false;
		return result;
	}
	
	
	
	/**
	 * Moves on the XZ plane only (y is zeroed), at currentSpeed units per second. Example: speed
	 * 50 and delta 20 ms give dis = 1.0. If the waypoint is 1.0 or less away, the car steps by the
	 * remaining vector and advances to the next waypoint; otherwise it moves along the direction
	 * for delta.
	 */
	private void move(long delta, int index) {
		ComMove move = mMoves[index];
		ComModel3D model = mModels[index];
		ComWayPoint wayPoint = mWayPoints[index];
		if (!move.canMove()) {
			return;
		}
		SimpleVector dest = wayPoint.getNextWaypoint();
		SimpleVector src = model.position();
		SimpleVector moveVector = dest.calcSub(src);
		moveVector.y = 0;
		if (mNeedTurn[index]) {
			model.setOrientation(moveVector, model.upSide());
			mNeedTurn[index] = false;
		}
		move.accelerate(delta);
		if (move.currentSpeed < 0) {
			// A negative speed is replaced by a tiny positive one, so the distance stays positive.
			move.currentSpeed = 0.0001F;
		}
		float dis = move.currentSpeed * delta * 0.001F;
		if (dis >= moveVector.length()) {
			moveVector.y = 0;
			move.forwardByStep(moveVector);
			mNeedTurn[index] = true;
			wayPoint.increace();
		} else {
			moveVector.y = 0;
			move.forwardByDir(moveVector, delta);
		}
	}

	/**
	 * xxx暂时随机出一名
	 */
	private ArrayList<Integer> randomNPC() {
		ArrayList<Integer> candidateNpcList = new ArrayList<Integer>();
		ArrayList<Integer> luckyNpcList = new ArrayList<Integer>();
		for (int i = 0; i < mNpcNum; i++) {
			if (mPlayerScore.ranking < mNpcScores[i].ranking) {
				if (!isCheating(i)) {
					candidateNpcList.add(i);
				}
			}
			
		}
		if (candidateNpcList.size() != 0) {
			Random random = new Random();
			int randomNum = random.nextInt(candidateNpcList.size());
			int npcIndex = candidateNpcList.get(randomNum);
			luckyNpcList.add(npcIndex);
		}
		return luckyNpcList;
	}
	
	/**
	 * Restores ComMove.originMaxSpeed, not the values saved in mNPCNormalMaxSpeed.
	 */
	private void resumeAllNpcToNormal() {
		for (int i = 0; i < mNpcNum; i++) {
			mMoves[i].maxSpeed = mMoves[i].originMaxSpeed;
		}	
	}
	
	/**
	 * 当玩家到达终点前，ＮＰＣ不会作弊
	 */
	private boolean shieldCheat() {
		int totalCircles = mRace.getRaceData().totalCircles;
		int currentCircles = mPlayerScore.getCircle();
		boolean result;
		if ((totalCircles == currentCircles + 1) && mPlayerScore.getHalfCircle() == 2) {
			resumeAllNpcToNormal();
			result = true;
		} else {
			result = false;
		}
	
		return result;
	}
	
}
