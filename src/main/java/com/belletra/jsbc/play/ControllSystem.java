/*
 * Turns player input into steering state on the player's ComMove. In sensor mode, accelerometer
 * events become a pitch in degrees. That pitch is clamped into ComController.devicePitch and
 * mapped to a turn direction and rotation multiplier. In touch mode, a held touch on the left or
 * right half of the screen picks the direction. ComController.controlType selects the path; it is
 * seeded from PlayerInfo.OperationMode in the constructor and changed by switchOperationMode. The
 * listener is registered by start or onResume and removed by onPause, reset or onDestroy, with
 * mCount preventing a second registration.
 */
package com.belletra.jsbc.play;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.MotionEvent;

import com.belletra.f3d.debug.Debug;
import com.belletra.f3d.debug.WLog;
import com.belletra.f3d.debug.ZLog;
import com.belletra.f3d.entity.ComMove;
import com.belletra.f3d.entity.Component;
import com.belletra.f3d.entity.GameEntity;
import com.belletra.f3d.platform.PlatformDepended;
import com.belletra.f3d.platform.PlatformInfo;
import com.belletra.f3d.system.GameSystem;
import com.belletra.jsbc.config.ExtConfig;
import com.belletra.jsbc.constant.Constant;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;

/**
 * 操作系统
 * */
public class ControllSystem extends GameSystem implements PlatformDepended,
        SensorEventListener {

    /**
     * Value of ComController.controlType under which onSensorChanged steers; under any other value
     * sensor events return early.
     */
    private static final int OPERATION_SENSOR = 0;

    /**
     * Value of controlType under which onTouch steers; in any other mode onTouch returns false
     * without changing state.
     */
    private static final int OPERATION_TOUCH = 1;

    /**
     * Absolute pitch in degrees from the latest sensor event; reset zeroes it.
     */
    private float mAbsPitch;

    /**
     * 加速度传感器
     * */
    private Sensor mAccSensor;

    // ------------------------------传感器相关------------------------------

    private float mAddedRotateMulit;

    /** 控制器 */
    private ComController mComController;

    /** 移动组件 */
    private ComMove mComMove;

    /**
     * Set by onDestroy so that sensor events arriving afterwards return before they reach the
     * nulled component fields.
     */
    private boolean mDestroyed;

    /**
     * Pitch in degrees at which the multiplier reaches 1 + mAddedRotateMulit; steeper pitches push
     * it higher, because calcRotateMulit applies no clamp.
     */
    private float mMaxRotateDegree;

    /** 感应器 */
    private SensorManager mSensorManager;

    /**
     * Dead zone in degrees: a tilt at or below it leaves the car straight. init overwrites this
     * from ExtConfig during construction.
     */
    private float mStartRotateDegree = 6; // 校准后但是仍然感觉正的发动机角度。

    /**
     * True between touch down and touch up in touch mode. onPause clears it so that a press cut
     * off by a pause does not keep steering.
     */
    private boolean mStartRotate = false;
    /**
     * Screen width in pixels, read once at construction; isTouchingOnLeft splits it in half.
     */
    private int mScreenWidth;

    /**
     * 35 degrees in radians. It bounds only devicePitch, not the degree pitch that handleSensor
     * uses for steering.
     */
    private static final float MAX_PITCH = (float) Math.toRadians(35);

    /**
     * The player entity must carry CONTROLLER and MOVE components, or the casts fail. The
     * accelerometer is only looked up here; it is not registered until start or onResume.
     */
    public ControllSystem(Context context, GameEntity player) {

        super(player.getGameContext());
        mComController = (ComController) player
                .getComponent(Component.ComponentType.CONTROLLER);
        mComMove = (ComMove) player.getComponent(Component.ComponentType.MOVE);

        // ---------Sensor----------
        mScreenWidth = Constant.screenWidthPx;

        mSensorManager = (SensorManager) context
                .getSystemService(Context.SENSOR_SERVICE);
        mAccSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

        init(PlayerInfo.OperationMode, ExtConfig.rotateMulit,
                ExtConfig.startRotateDegree, ExtConfig.maxRotateDegree);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mDestroyed = true;

        // removeSensor must run before mSensorManager is nulled, because it calls
        // unregisterListener on it.
        removeSensor();

        setGameContext(null);
        mSensorManager = null;
        mAccSensor = null;

        mComMove = null;
        mComController = null;
    }

    @Override
    public PlatformInfo getPlatformInfo() {
        return PlatformInfo.getSingleton();
    }

    // ------------------------------感应器相关------------------------------

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onPause() {
        WLog.d("controlSystem on pause");
        // Clears the turn so the car does not keep turning while paused; rotationMulit is left
        // unchanged.
        removeSensor();

        mStartRotate = false;
        mComMove.turnState = ComMove.TURN_NONE;
    }

    @Override
    public void onResume() {
        WLog.d("controlSystem on resume");
        // If the listener is already registered, mCount makes this a no-op.
        addSensor();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (mDestroyed) {
            return;
        }

        if (mComController.controlType != OPERATION_SENSOR) {
            return;
        }

        switch (event.sensor.getType()) {
        case Sensor.TYPE_ACCELEROMETER:
            // The clamp below affects only devicePitch. For a 50 degree tilt, devicePitch becomes
            // 35 degrees in radians, while handleSensor still receives 50.
            float pitch = getPitch(event);
            mComController.devicePitch = (float) Math.toRadians(pitch);

            if ((mComController.devicePitch > 0)
                    && (mComController.devicePitch > MAX_PITCH)) {
                mComController.devicePitch = MAX_PITCH;
            } else if ((mComController.devicePitch < 0)
                    && (mComController.devicePitch < -MAX_PITCH)) {
                mComController.devicePitch = -MAX_PITCH;
            }

            handleSensor(pitch);

            break;
        }
    }

    /* Setting UI Event Responders */
    public boolean onTouch(MotionEvent event) {
        // Returns true only for ACTION_DOWN; move events while pressed set the turn but return
        // false, and ACTION_UP returns false.
        boolean used = false;
        if (mComController.controlType != OPERATION_TOUCH) {
            ZLog.d("ctrl", "use sensor, ingore touch");
            return used;
        }

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mStartRotate = true;
            used = true;
        }

        if (event.getAction() == MotionEvent.ACTION_UP) {
            mStartRotate = false;
            mComMove.turnState = ComMove.TURN_NONE;
            ZLog.d("ctrl", "touch up");
        } else if (mStartRotate) {
            if (isTouchingOnLeft(event)) {
                mComMove.turnState = ComMove.TURN_LEFT;
            } else {
                mComMove.turnState = ComMove.TURN_RIGHT;
            }

            float rotateMulit = 0.5f;
            // The multiplier grows with speed: 0.5 * 800 / 800 = 0.5 at speed 800, and 1.0 at
            // speed 1600. At speed 0, a touch sets a direction but produces no rotation.
            mComMove.rotationMulit = rotateMulit * mComMove.currentSpeed / 800;

            return used;
        }

        return used;
    }

    @Override
    public void reset() {
        mAbsPitch = 0;

        mComMove.turnState = ComMove.TURN_NONE;
        mComMove.rotationMulit = 1;

        // removeSensor only decrements mCount, and mCount is then forced to 0 so the next
        // addSensor registers again. start or onResume is needed before sensor steering resumes.
        removeSensor();
        mCount = 0;

        mComController.devicePitch = 0;
    }

    public void start() {
        WLog.d("move start");
        addSensor();
    }

    public void switchOperationMode(int operationMode) {
        mComController.controlType = operationMode;
        // Drops any turn left over from the previous mode; mStartRotate is not cleared here.
        clearRotate();
    }

    @Override
    public void update(long milliseconds) {
    }

    /**
     * Stays at 0 or 1: addSensor increments only from 0, and removeSensor decrements only above 0.
     */
    private int mCount = 0;

    private void addSensor() {
        if (mCount == 0) {
            mSensorManager.registerListener(this, mAccSensor,
                    SensorManager.SENSOR_DELAY_GAME);
            ++mCount;
            ZLog.d("sensor", "addSensor: " + mCount);
        } else {
            ZLog.d("sensor", "addSensor: has added! no add again!");
        }
    }

    /**
     * Negative pitch steers with TURN_LEFT, positive with TURN_RIGHT.
     */
    private void calcRotateDirection(float devicePitch) {
        // Pitch exactly 0 never reaches this point, because handleSensor filters it through
        // canRotate first.
        if (devicePitch < 0) {
            mComMove.turnState = ComMove.TURN_LEFT;
        } else {
            mComMove.turnState = ComMove.TURN_RIGHT;
        }
    }

    private void calcRotateMulit(float absPitch) {
        mComMove.rotationMulit = 1;
        // Holds because handleSensor calls this only after canRotate passed. Example: start 6, max
        // 30, added 0.5 and a pitch of 20 give 20 / 30 * 1.5 = 1.0.
        Debug.assertTrue(absPitch >= mStartRotateDegree);
        mComMove.rotationMulit = absPitch / mMaxRotateDegree
                * (mAddedRotateMulit + 1);
    }

    private boolean canRotate(float absPitch) {
        // Strictly greater, so a pitch equal to the dead zone counts as no turn.
        return absPitch > mStartRotateDegree;
    }

    private void clearRotate() {
        mComMove.turnState = ComMove.TURN_NONE;
        mComMove.rotationMulit = 1;
    }

    /**
     * Treats the y acceleration as the sine of the tilt times 10, signed by the z axis. For
     * example, y = 5 and z = 8 give sin 0.5, which is 30 degrees; if z is negative, the sign
     * flips. Clipping at ±0.999 keeps the result near ±87.4 degrees.
     */
    private float getPitch(SensorEvent event) {
        // gravity in negative z axis
        float verticalG = event.values[2] >= 0 ? 10f : -10f;
        // gravity in pitch axis
        float pitch = event.values[1];

        float sinPitch = pitch / verticalG;
        if (sinPitch >= 1) { // Clip if the value is out of range
            sinPitch = 0.999f;
        } else if (sinPitch <= -1) {
            sinPitch = -0.999f;
        }

        // radian
        pitch = (float) Math.asin(sinPitch);
        // degree
        pitch = (float) Math.toDegrees(pitch);

        return pitch;
    }

    private void handleSensor(float pitch) {
        // Steering works in degrees, unlike devicePitch, which is in radians.
        mAbsPitch = Math.abs(pitch);

        if (canRotate(mAbsPitch)) {
            calcRotateMulit(mAbsPitch);
            calcRotateDirection(pitch);
        } else {
            clearRotate();
        }
    }

    /**
     * degree1 is the dead zone and degree2 the full-scale pitch used by calcRotateMulit; both are
     * in degrees.
     */
    private void init(int operationMode, float addedMulit, float degree1,
            float degree2) {
        mComController.controlType = operationMode;

        mAddedRotateMulit = addedMulit;
        mStartRotateDegree = degree1; // 校准后但是仍然感觉正的发动机角度。
        mMaxRotateDegree = degree2; // 感觉上已经是最大角度,再提高,拉力没有变大。

        ZLog.d("control", "added rotate mulit: " + mAddedRotateMulit);
        ZLog.d("control", "start rotate degree: " + mStartRotateDegree);
        ZLog.d("control", "max rotate degree: " + mMaxRotateDegree);
    }

    private boolean isTouchingOnLeft(MotionEvent event) {
        // The width is halved with integer division, and a touch exactly at the midpoint counts as
        // a right turn.
        return (event.getX() < (mScreenWidth / 2));
    }

    private void removeSensor() {
        if (mCount > 0) {
            --mCount;

            // Unregisters the accelerometer, then every sensor this listener holds.
            mSensorManager.unregisterListener(this, mAccSensor);
            mSensorManager.unregisterListener(this);
            ZLog.d("sensor", "removeSensor: " + mCount);
        }
    }
}
