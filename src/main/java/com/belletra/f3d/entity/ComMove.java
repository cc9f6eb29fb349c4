/*
 * Drives a game entity's 3D model through per-frame speed and position updates. Speed lives in
 * currentSpeed and is changed by accelerate, decelerate, superAccelerate and changToTargetSpeed,
 * each scaling acc by delta in milliseconds; the ahead and behind families choose one of these
 * from a waypoint difference. Movement methods either turn the model toward a target or use its
 * heading, then translate it by speed times seconds. They all work on mModel, which is looked up
 * when the component is added to an entity, and they share scratch vectors, so a vector they
 * return holds its value only until the next call.
 */
package com.belletra.f3d.entity;

import com.belletra.f3d.debug.Debug;
import com.threed.jpct.SimpleVector;

/**
 * 移动组件<br>
 * 使GameEntity具有移动的功能<br>
 * 
 *<br>
 */
public final class ComMove extends Component {

	/**
	 * 右转
	 */
	public static final int TURN_RIGHT = 2;
	/**
	 * 不转向<br>
	 */
	public static final int TURN_NONE = 0;
	/**
	 * 左转
	 */
	public static final int TURN_LEFT = 1;
	/**
	 * 转动的角度，取决于你在camera或model3d上调用rotateY()方法传入的角度，可以当做变化的弧度看待<br>
	 */
	public float turnAngle;
	/**
	 * 转向状态<br>
	 * TURN_RIGHT,TURN_LEFT,TURN_NONE
	 */
	public int turnState = TURN_NONE;
	/**
	 * 转向的步伐，默认是1，对于camera而言，值越大，角度弧度越大，对于model3d而言，值越大，扭头角度越大。直接修改此属性即可。
	 */
	public float rotationMulit = 1;
	/**
	 * 当前速度
	 */
	public float currentSpeed;
	/**
	 * 最大速度
	 */
	public float maxSpeed;
	/**
	 * 加速度，正数表示加速，负数表示减速
	 */
	public float acc;
	/**
	 * 原始最大速度
	 */
	public float originMaxSpeed;
	/**
	 * 原始加速度
	 */
	public float originAcc;
	/**
	 * 转向的速度灵敏度，转向基础速度
	 */
	public float rotationSpeed;
	/**
	 * 最低速度
	 */
	private float minSpeed;
	/**
	 * 超速模式速度
	 */
	public float superSpeed;

	/**
	 * Model component of the parent entity, set in onAddedToGameEntity; every movement method
	 * orients or translates it.
	 */
	private ComModel3D mModel;
	/**
	 * Added on top of currentSpeed by forward, forwardByDir and getRealSpeed, but not used in the
	 * arrival distance checks or by backward.
	 */
	private float mExtraSpeed;
	/**
	 * Scratch vectors reused by most methods; forward returns mTmpSimpleVector1 itself, so its
	 * contents change on the next call that uses it.
	 */
	private SimpleVector mTmpSimpleVector1 = new SimpleVector();
	private SimpleVector mTmpSimpleVector2 = new SimpleVector();
	/**
	 * Only stored by setMovingStep, returned by getMovingStep and zeroed by reset; no movement
	 * method here reads it.
	 */
	private SimpleVector mStep = new SimpleVector();
	private boolean mCanMove = true;

	/**
	 * 加速
	 * @param delta
	 * 毫秒
	 */
	public void accelerate(long delta) {
		// delta is in milliseconds, so 0.001f turns acc into a per-frame change: acc 20 over a 16
		// ms frame adds 0.32. Only the upper bound is clamped, so a negative acc can take speed
		// below zero.
		currentSpeed += acc * delta * 0.001f;
		if (currentSpeed > maxSpeed) {
			currentSpeed = maxSpeed;
		}
	}

	/**
	 * 前方，离目标的距离减小或目标在前方时，加速。相反则减速<br>
	 * 接近目标即恢复到目标速度继续前进<br>
	 * 
	 * @param delta
	 * 毫秒
	 * @param interval 目标点的路标差值<br>
	 *    相对目标处于后方为负数，前方为正数<br>
	 * @param wayPointCount 目标点的路标
	 */
	public void ahead(long delta, int interval, float speed, int wayPointCount) {

		// With wayPointCount 2: interval 1 or lower speeds up toward superSpeed, 3 or higher slows
		// down to no lower than minSpeed, and exactly 2 takes the given speed.
		if (interval < wayPointCount) {
			superAccelerate(delta);
		} else if (interval > wayPointCount) {
			decelerate(delta);
		} else {
			changToTargetSpeed(speed);
		}

	}
	
	/**
	 * 前方，离目标的距离减小或目标在前方时，加速。相反则减速<br>
	 * 接近目标即恢复到目标速度继续前进<br>
	 * @param delta 毫秒
	 * @param interval 目标点的路标差值<br>
	 *    相对目标处于后方为负数，前方为正数<br>
	 */
	public void aheadAndBind(long delta, int interval) {
		// An interval of 0 leaves currentSpeed unchanged.
		if (interval > 0) {
			decelerate(delta);
		} else if (interval < 0) {
			superAccelerate(delta);
		}
	}
	
	/**
	 * 严格判断，差值小于目标路标时加速，大于时减速（最低为0）。相等时恢复到目标速度<br>
	 * 
	 * @param delta
	 * @param interval 目标点的路标差值<br>
	 *    相对目标处于后方为负数，前方为正数<br>
	 * @param wayPointCount 目标点的路标
	 */
	public void aheadStrict(long delta, int interval, float speed,
			int wayPointCount) {
		if (interval < wayPointCount) {
			superAccelerate(delta);
		} else if (interval > wayPointCount) {
			// Unlike decelerate, the floor here is 0 rather than minSpeed.
			currentSpeed -= acc * delta * 0.001f;
			if (currentSpeed < 0) {
				currentSpeed = 0;
			}
		} else {
			changToTargetSpeed(speed);
		}
	}

	/**
	 * Arrive and seek<br>
	 * 
	 * @param dest
	 * @param delta
	 * 毫秒
	 * @return true ,if it has arrived dest
	 */
	public boolean arrive(SimpleVector dest, long delta) {

		Debug.assertNotNull(dest);

		Debug.assertNotNull(mModel);

		// moveVector is the first scratch vector and holds dest minus the current position, the
		// offset still to cover.
		SimpleVector moveVector = mTmpSimpleVector1;
		moveVector.set(dest);
		moveVector.sub(mModel.position());

		// Faces the model along the offset while keeping its current up direction.
		mModel.setOrientation(moveVector, mModel.upSide(mTmpSimpleVector2));

		accelerate(delta);
		// Distance covered this frame; speed 10 over 50 ms gives 0.5, so any remaining distance up
		// to 0.5 counts as arrival.
		float strip = currentSpeed * delta * 0.001f;
		boolean ret = false;
		if (strip >= moveVector.length()) {
			// close enough: step exactly onto the destination
			ret = true;
			forwardByStep(moveVector);
		} else {
			// Otherwise moves by currentSpeed plus the extra speed along the normalized offset.
			forwardByDir(moveVector, delta);
		}

		return ret;

	}

	/**
	 * Arrive and seek<br>
	 * 
	 * @param dest
	 * @param delta
	 * 毫秒
	 * @return true ,if it has arrived dest
	 */
	public boolean arriveSmooth(SimpleVector dest, long delta) {
		Debug.assertNotNull(dest);
		Debug.assertNotNull(mModel);

		SimpleVector moveVector = mTmpSimpleVector1;
		moveVector.set(dest);
		moveVector.sub(mModel.position());

		mModel.setOrientation(moveVector, mModel.upSide(mTmpSimpleVector2));

		accelerate(delta);
		float strip = currentSpeed * delta * 0.001f;
		boolean ret = false;
		if (strip >= moveVector.length()) {
			ret = true;
		}

		// Moves along the direction even on the arriving frame, so the model is not placed exactly
		// on dest.
		forwardByDir(moveVector, delta);

		return ret;
	}

	/**
	 * 后退
	 * @param delta
	 * 毫秒
	 */
	public void backward(long delta) {
		mModel.heading(mTmpSimpleVector1);
		// The negated scale moves against the heading; extra speed is not added here.
		mTmpSimpleVector1.scalarMul(-currentSpeed * delta * 0.001f);
		mModel.translate(mTmpSimpleVector1);
	}

	/**
	 * 后方，离目标的距离减减或目标在后方时，减速。相反则加速<br>
	 * @param delta
	 * @param interval 目标点的路标差值<br>
	 *    相对目标处于后方为负数，前方为正数<br>
	 * @param wayPointCount 目标点的路标
	 */
	public void behind(long delta, int interval, float speed, int wayPointCount) {
		// Mirror of ahead: with wayPointCount 2, interval -1 or higher slows down, -3 or lower
		// speeds up, and -2 takes the given speed.
		if (interval > 0 - wayPointCount) {
			decelerate(delta);
		} else if (interval < 0 - wayPointCount) {
			superAccelerate(delta);
		} else {
			changToTargetSpeed(speed);
		}
	}
	
	public void behindStrict(long delta, int interval, float speed, int wayPointCount){
		// Same split as behind, but slowing bottoms out at 0 instead of minSpeed.
		if (interval > 0 - wayPointCount) {
			currentSpeed -= acc * delta * 0.001f;
			if (currentSpeed < 0) {
				currentSpeed = 0;
			}
		} else if (interval < 0 - wayPointCount) {
			superAccelerate(delta);
		} else {
			changToTargetSpeed(speed);
		}
	}
	
	public boolean canMove() {
		return mCanMove;
	}
	
	/**
	 * 
	 * @param delta
	 * @return 移动的步长
	 */
	public SimpleVector forward(long delta) {
		mModel.heading(mTmpSimpleVector1);
		// The heading is scaled by the real speed times seconds; the translated vector is returned
		// and is shared scratch state.
		mTmpSimpleVector1.scalarMul((currentSpeed + mExtraSpeed) * delta
				* 0.001f);
		mModel.translate(mTmpSimpleVector1);
		return mTmpSimpleVector1;
	}
	
	public void forwardByDir(SimpleVector dir, long delta) {
		// The length of dir is discarded; only its direction and the real speed set the step.
		dir.normalize(mTmpSimpleVector1);
		mTmpSimpleVector1.scalarMul((mExtraSpeed + currentSpeed) * delta * 0.001f);
		mModel.translate(mTmpSimpleVector1);
	}
	
	public void forwardByStep(SimpleVector step) {
		mModel.translate(step);
	}
	
	public float getCurrentSpeed() {
		return currentSpeed;
	}

	public float getExtraSpeed() {
		return mExtraSpeed;
	}

	public float getMaxSpeed() {
		return maxSpeed;
	}

	/**
	 * 移动的步伐
	 * @return stepX = ->getMovingStep().x,stepY = ->getMovingStep().y,stepZ = ->getMovingStep().z
	 */
	public SimpleVector getMovingStep() {
		return mStep;
	}

	public float getRealSpeed() {
		return currentSpeed + mExtraSpeed;
	}

	@Override
	public ComponentType getType() {
		return ComponentType.MOVE;
	}

	/**
	 * @paramatic maxSpeed  最大移动速度<br>
	 * @paramatic acc 加速度，可正可负<br>
	 * @paramatic rotationSensitity 转向基础速度<br>
	 */
	public void init(float acc, float maxSpeed, float rotationSensitity) {
		setAcc(acc);
		setMaxSpeed(maxSpeed);
		// These origin values are what reset restores maxSpeed and acc to.
		originMaxSpeed = maxSpeed;
		originAcc = acc;
		rotationSpeed = rotationSensitity;
	}

	/**
	 * 初始化ai模式下的速度设定<br>
	 * 超速和最低速
	 * @param minSpeed
	 * @param superSpeed
	 */
	public void initAISpeed(float minSpeed, float superSpeed) {
		// Until this is called both are 0, so superAccelerate keeps speed at 0 and the minSpeed
		// floor has no effect.
		this.minSpeed = minSpeed;
		this.superSpeed = superSpeed;
	}

	/**
	 * 
	 * @param dest
	 * @param delta
	 * 毫秒
	 * @return true if it has positioned at the dest,or false
	 */
	public boolean moveToDest(SimpleVector dest, long delta) {

		Debug.assertNotNull(dest);
		Debug.assertNotNull(mModel);

		SimpleVector moveVector = mTmpSimpleVector1;
		moveVector.set(dest);
		moveVector.sub(mModel.position());

		mModel.setOrientation(moveVector, mModel.upSide(mTmpSimpleVector2));

		// Unlike arrive, speed is not changed first; currentSpeed alone decides arrival.
		float moveTo = currentSpeed * delta * 0.001f;

		boolean ret = false;
		if (moveTo >= moveVector.length()) {
			ret = true;
			forwardByStep(moveVector);
		} else {
			forwardByDir(moveVector, delta);
		}

		return ret;

	}

	@Override
	public void reset() {
		// mExtraSpeed, the turn state and the rotation values are left as they are.
		currentSpeed = 0;
		mCanMove = true;
		maxSpeed = originMaxSpeed;
		acc = originAcc;
		mStep.set(0, 0, 0);
	}

	/**
	 * 
	 * @param dest
	 * @param delta
	 *            毫秒
	 */
	public void seek(SimpleVector dest, long delta) {
		Debug.assertNotNull(dest);
		Debug.assertNotNull(mModel);

		SimpleVector moveVector = mTmpSimpleVector1;
		moveVector.set(dest);
		moveVector.sub(mModel.position());

		mModel.setOrientation(moveVector, mModel.upSide(mTmpSimpleVector2));

		accelerate(delta);
		forwardByDir(moveVector, delta);
	}
	
	public void setAcc(float acc) {
		this.acc = acc;
	}

	public void setExtraSpeed(float extraSpeed) {
		this.mExtraSpeed = extraSpeed;
	}

	public void setMaxSpeed(float maxSpeed) {
		this.maxSpeed = maxSpeed;
	}

	public void setMoveable(boolean can) {
		mCanMove = can;
	}

	/**
	 * 移动的步伐
	 * @param stride x,y,z的步长
	 */
	public void setMovingStep(SimpleVector stride) {
		mStep.set(stride);
	}

	public void setRotationSpeed(float rotationSpeed) {
		this.rotationSpeed = rotationSpeed;
	}

	public void setSpeed(float speed) {
		this.currentSpeed = speed;
	}
	
	@Override
	protected void onAddedToGameEntity(GameEntity gameEntity) {
		super.onAddedToGameEntity(gameEntity);
		// The model component must be retrievable from the parent entity at this point, or adding
		// fails with an exception.
		mModel = (ComModel3D) getComponent(ComponentType.MODEL3D);
		if (mModel == null) {
			throw new RuntimeException(
					"Need to add a component of ComModel to this entity to enable ComMove!Entity: "
							+ getParentGameEntity().getName());
		}
	}
	
	/***
	 * 如果小于minSpeed，修正
	 */
	private void changToTargetSpeed(float speed) {
		currentSpeed = speed;
		// A target below minSpeed is raised to it.
		if (currentSpeed < minSpeed) {
			currentSpeed = minSpeed;
		}
	}

	/**
	 * 根据传入delta，来进行减速。如果currentSpeed < minSpeed，修正
	 * @param delta
	 * 毫秒
	 */
	private void decelerate(long delta) {
		currentSpeed -= acc * delta * 0.001f;
		if (currentSpeed < minSpeed) {
			currentSpeed = minSpeed;
		}
	}
	
	/**
	 * 根据传入delta，来进行超速加速，如果currentSpeed > supterSpeed，修正，如果 < 0，修正
	 * @param delta
	 * 毫秒
	 */
	private void superAccelerate(long delta) {
		currentSpeed += acc * delta * 0.001f;
		// Capped at superSpeed rather than maxSpeed; the 0 floor catches a negative acc.
		if (currentSpeed > superSpeed) {
			currentSpeed = superSpeed;
		}
		if (currentSpeed < 0) {
			currentSpeed = 0;
		}
	}

}
