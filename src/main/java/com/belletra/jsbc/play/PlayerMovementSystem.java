/*
 * Moves the player car each frame while ComMove allows it. The car accelerates, the steering state
 * is integrated into the yaw mTotalTurnY, and the model rotation is rebuilt from that yaw. A
 * forward step is then built and blended with the previous frame's step. The step is checked with
 * the jPCT ellipsoid collision; a changed result means a hit. On a hit, the ComCollision flags
 * decide between taking the engine's vector (NPC) and sliding along the barrier normal with extra
 * damping and speed loss (bar). The final step goes to ComMove.forwardByStep and is kept for the
 * next blend; start opens a 3 second window that clamps yaw to ±50 degrees.
 */
package com.belletra.jsbc.play;

import com.belletra.f3d.debug.WLog;
import com.belletra.f3d.entity.ComModel3D;
import com.belletra.f3d.entity.ComMove;
import com.belletra.f3d.entity.Component;
import com.belletra.f3d.entity.GameEntity;
import com.belletra.f3d.system.GameSystem;
import com.belletra.jsbc.config.ExtConfig;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

/**
 * 车子移动系统
 * */
public class PlayerMovementSystem extends GameSystem {

    /**
     * In degrees. A barrier hit at an angle below this rotates the yaw by (70 - angle) degrees, so
     * a 30 degree hit turns the car 40 degrees.
     */
    private static final float TURN_LIMIT = 70; // 碰到普通障碍物，转向量

    /**
     * Barrier normal with its y removed, renormalised in handleCollision.
     */
    private SimpleVector mNormal;
    /**
     * Previous frame's step, null after reset; calcCarMoveStep then seeds it from the current
     * heading so the first blend does not jump.
     */
    private SimpleVector mOldStep;

    private ComCollision mComCollision;
    private ComModel3D mComModel;
    private ComMove mComMove;

    /** 碰撞障碍的阻尼因子 */
    private float mCollisionDamping = 0;

    /**
     * First hit angle in a run of barrier hits, reset to 0 by any frame without a collision. The
     * yaw correction applies only while the new angle does not exceed it; a larger angle replaces
     * it instead.
     */
    private float mCollisionAngle = 0;

    /**
     * Signed: positive for TURN_LEFT, negative for TURN_RIGHT, and 0 when not turning.
     */
    private float mRotationSpeed = 0; // rad/s

    private Object3D mPlayerObj;
    private SimpleVector mStep;

    // 计时器
    private long mStartTime = 0;

    /** 总共旋转的角度。 */
    private float mTotalTurnY = 0;

    private CollisionListener mCollisionListener;

    public PlayerMovementSystem(GameEntity playerCar) {
        super(playerCar.getGameContext());
        mStep = new SimpleVector();

        mNormal = new SimpleVector();
        mComMove = (ComMove) playerCar.getComponent(Component.ComponentType.MOVE);
        mComModel = (ComModel3D) playerCar.getComponent(Component.ComponentType.MODEL3D);
        mComCollision = (ComCollision) playerCar
                .getComponent(Component.ComponentType.COLLISION);

        mPlayerObj = mComModel.getObject3d();
    }

    /**
     * 重置玩家车辆的状态
     * */
    @Override
    public void reset() {
        // Clears mOldStep so that the first frame after a restart reseeds the blend from the
        // heading.
        WLog.d("move stop");
        mComCollision.collisionOnLeft = false;
        mTotalTurnY = 0;

        mOldStep = null;
        mComCollision.normal.set(0, 0, 0);
        mNormal.set(0, 0, 0);

        mRotationSpeed = 0;
        mStep.set(0, 0, 0);
        mCollisionAngle = 0;
        mCollisionDamping = 0;
        mStartTime = 0;

        mComModel.reset();
        mComMove.reset();
    }

    public void setCollisionListener(CollisionListener listener) {
        mCollisionListener = listener;
    }

    public void start() {
        mStartTime = System.currentTimeMillis();
    }

    @Override
    public void update(long milliseconds) {
        if (mComMove.canMove()) {
            mComMove.accelerate(milliseconds);

            // Runs before the step is built, so the step follows this frame's yaw.
            calcRotate(milliseconds);

            mComModel.clearRotation();
            mComModel.rotateY(mTotalTurnY);

            mComModel.eulerAngles.y = mTotalTurnY;
            calcCarMoveStep(milliseconds);

            mPlayerObj.enableLazyTransformations();

            checkCollision(milliseconds);

            mPlayerObj.disableLazyTransformations();
            mComMove.forwardByStep(mStep);

            // Keeps this frame's step for the blend in the next calcCarMoveStep.
            mOldStep = mStep;
        }
    }

    private void calcCarMoveStep(long milliseconds) {
        // The step is heading * speed * ms / 1000; speed 100 over 20 ms gives length 2. The blend
        // is step * (1 - d) + old * d.
        if (null == mOldStep) {
            mOldStep = mComModel.heading();
            mOldStep.scalarMul(mComMove.currentSpeed * milliseconds * 0.001f);
        }

        mStep = mComModel.heading();
        mStep.scalarMul(mComMove.currentSpeed * milliseconds * 0.001f);

        float damping = ExtConfig.moveDamping;
        if (0 != mCollisionDamping) {
            damping = mCollisionDamping;
            mCollisionDamping = 0;
        }

        // At negative speed no blending happens and the raw step is used. mOldStep is scaled in
        // place.
        if (mComMove.currentSpeed >= 0) {

            mStep.scalarMul(1.0f - damping);
            mOldStep.scalarMul(damping);
            mStep.add(mOldStep);
        }
    }

    /**
     * 计算车子的转向
     * */
    private void calcRotate(long milliseconds) {
        if (mComMove.turnState != ComMove.TURN_NONE) {
            turn(milliseconds);
        } else {
            mRotationSpeed = 0;
        }
    }

    private void checkCollision(long milliseconds) {
        if (mComCollision.hasCollision) {
            // Flags from an earlier hit are cleared only when hasCollision was set.
            mComCollision.clearCollisionInfo();
        }

        if (null != mCollisionListener) {
            mCollisionListener.beforeCheck();
        }

        // Returns the translation corrected by the engine's collision response, using up to 2
        // recursion steps; an unchanged vector means nothing was hit.
        SimpleVector confirmed = mPlayerObj.checkForCollisionEllipsoid(mStep,
                mComCollision.ellipsoid, 2);

        if (null != mCollisionListener) {
            mCollisionListener.afterCheck();
        }

        if (confirmed.equals(mStep)) {
            // 没有碰撞
            mCollisionAngle = 0;
        } else {
            // 至少和一个物体碰撞
            mComCollision.hasCollision = true;

            // 不是障碍、加速触发器或金币时，视为碰到NPC
            if (!mComCollision.collisionWithBar
                    && !mComCollision.collisionWithAccTrigger
                    && !mComCollision.collisionWithGold) {
                mComCollision.collisionWithNpc = true;
            }

            handleCollision(confirmed, milliseconds);
        }
    }

    /**
     * 处理碰撞情况。计算车子的移动步长
     * */
    private void handleCollision(SimpleVector confirmed, long milliseconds) {
        // Keeps the vertical part of the intended step.
        confirmed.y = mStep.y;

        if (mComCollision.collisionWithBar || mComCollision.collisionWithNpc) {

            if (!mComCollision.collisionWithBar
                    && mComCollision.collisionWithNpc) {
                // 碰到NPC 反弹
                mStep.set(confirmed);
            } else if (mComCollision.collisionWithBar) {
                // 碰到赛道
                mNormal.set(mComCollision.normal);

                float length = mStep.length();

                mStep = mStep.normalize();
                mNormal.y = 0;
                mNormal = mNormal.normalize();

                SimpleVector reverseStep = SimpleVector.create(mStep);
                reverseStep.scalarMul(-1);

                // A cross product with positive y marks the hit as on the left; limitAngle then
                // turns the yaw negative.
                SimpleVector cross = reverseStep.calcCross(mNormal);
                if (cross.y > 0) {
                    mComCollision.collisionOnLeft = true;
                } else {
                    mComCollision.collisionOnLeft = false;
                }

                // The angle is 0 for a head-on hit and 90 for a grazing one.
                float angle = reverseStep.calcAngleFast(mNormal);
                angle = (float) Math.toDegrees(angle);
                if (angle < TURN_LIMIT) {
                    if (0 == mCollisionAngle) {
                        mCollisionAngle = angle;
                    }

                    if (mCollisionAngle >= angle) {
                        limitAngle(angle);
                    } else {
                        mCollisionAngle = angle;
                    }
                }

                // The new direction is normalise(unit step + flat normal), scaled to 800 * length
                // * 0.8 / maxSpeed; a length of 2 with maxSpeed 400 gives 3.2.
                mStep.add(mNormal);

                mStep = mStep.normalize();

                // maxSpeed是转向跟前进速度的一个系数
                mStep.scalarMul(800 * length * 0.8f / mComMove.maxSpeed);

                mCollisionDamping = 0.4f;
                // Removes 0.1% of the speed per millisecond, so a 20 ms frame costs 2%; frames
                // over 1000 ms would drive the speed negative, hence the clamp.
                mComMove.currentSpeed -= mComMove.currentSpeed * 0.1f
                        * milliseconds * 0.01;

                if (mComMove.currentSpeed < 0) {
                    WLog.d("error collision speed: " + mComMove.currentSpeed);
                    mComMove.currentSpeed = 0;
                }
            }
        }
    }

    private void limitAngle(float angle) {
        if (mComCollision.collisionOnLeft) {
            // Left hits lower the yaw and right hits raise it, each by (TURN_LIMIT - angle)
            // degrees.
            mTotalTurnY -= Math.toRadians(TURN_LIMIT - angle);
        } else {
            mTotalTurnY += Math.toRadians(TURN_LIMIT - angle);
        }
    }

    private void turn(long milliseconds) {
        int dir = 1;

        // TURN_RIGHT turns clockwise (negative yaw), and TURN_LEFT turns the other way.
        if (mComMove.turnState == ComMove.TURN_RIGHT) {
            dir = -1;
        }

        mRotationSpeed = mComMove.rotationSpeed * dir;

        // Rotation speed in rad/s times seconds times the multiplier: 2 rad/s over 16 ms with a
        // multiplier of 1.5 gives 0.048 rad.
        float turn = 0.001f * milliseconds * mRotationSpeed;

        mComMove.turnAngle = turn * mComMove.rotationMulit;

        mTotalTurnY += mComMove.turnAngle;

        // During the first 3000 ms after start, yaw is held to ±50 degrees. The first call after
        // that zeroes mStartTime and ends the check. The clamp runs only while a turn is active.
        if (0 != mStartTime) {
            if (System.currentTimeMillis() - mStartTime < 3000) {
                if (mTotalTurnY >= Math.toRadians(50)) {
                    mTotalTurnY = (float) Math.toRadians(50);
                }

                if (mTotalTurnY <= Math.toRadians(-50)) {
                    mTotalTurnY = (float) Math.toRadians(-50);
                }
            } else {
                mStartTime = 0;
            }
        }
    }

    /**
     * 游戏运行时处理消息
     * */
    public void handleMessage(int msgID, Object[] objects) {
        // 38700 toggles whether the car can move; the other three set the turn state directly.
        switch (msgID) {
        case 38700: {
            mComMove.setMoveable(!mComMove.canMove());
            break;
        }
        case 38800: {
            mComMove.turnState = ComMove.TURN_RIGHT;
            break;
        }
        case 38801: {
            mComMove.turnState = ComMove.TURN_LEFT;
            break;
        }
        case 38802: {
            mComMove.turnState = ComMove.TURN_NONE;
            break;
        }
        default: {
            break;
        }
        }
    }

    /**
     * Brackets each ellipsoid query in checkCollision, once per moving frame, while a listener is
     * set.
     */
    public interface CollisionListener {

        void afterCheck();

        void beforeCheck();
    }
}
