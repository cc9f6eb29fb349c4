/*
 * Base class for a race, which owns the player's systems and a state machine. entry binds the
 * scene's GameContext, has RaceData load the race assets, then builds the systems and registers
 * them with a SystemManager. update drives control, movement, effects and report each frame; the
 * camera and bar collision systems are not updated here. MSG_START_RACE starts the race from STOP
 * and enables touch, a restart resets all systems back to STOP, and a mode switch is passed to
 * ControllSystem. onPause and onResume only move between START and PAUSE.
 */
package com.belletra.jsbc.play;

import android.view.MotionEvent;

import com.belletra.f3d.context.GameContext;
import com.belletra.f3d.context.GameContextDepended;
import com.belletra.f3d.debug.Debug;
import com.belletra.f3d.debug.WLog;
import com.belletra.f3d.entity.GameEntity;
import com.belletra.f3d.scene.Scene3D;
import com.belletra.f3d.util.WooUtils;
import com.belletra.jsbc.config.Console;
import com.belletra.jsbc.main.RaceActivity;
import com.belletra.jsbc.util.Handler3D;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;
import com.belletra.jsbc.view2d.util.Util;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.World;

/**
 * 表示一个游戏赛事，它包含赛事的地图数据、游戏玩法等。
 * */
public abstract class Race implements GameContextDepended {

    public enum RaceType {
        NORMAL, GOLD
    }

    public enum State {
        STOP, START, PAUSE, FINISHING, FINISH
    }

    public final static int MSG_START_RACE = 3300; // 开始比赛
    public final static int MSG_FIRE_MISSILE = 3302; // 发射导弹
    public final static int MSG_FIRE_MINE = 3303; // 发射地雷

    public final static int MSG_SPEED_BUFF = 3304; // 加速BUFF

    public final static int MSG_SWITCH_OPERATION_MODE = 3504;

    public static final int START_INDEX_OF_GOLD_RACE = 50;

    public static String getCurrentRaceName() {
        return getRaceName(PlayerInfo.MAP_ID);
    }

    public static String getRaceName(int raceId) {
        String str = null;
        if (Util.isGoldRace(raceId)) {
            // Gold races are numbered from 1 above START_INDEX_OF_GOLD_RACE, so id 52 shows as 3.
            str = "黄金赛：" + (raceId - START_INDEX_OF_GOLD_RACE+1);
        } else {
            str = "普通赛" + ": " + raceId;
        }

        return str;
    }

    public static String timeToString(long usedTime) {
        // Truncates to whole seconds: 125000 ms becomes 125 s, shown as "2 : 5".
        long second = (long) (usedTime * 0.001);
        // Caps the display at 59:59; an hour or more shows 59 minutes, and seconds are not
        // zero-padded.
        if (second >= 3600) {
            second = 3599;
        }

        long minute = second / 60;
        second = second % 60;
        return minute + " : " + second;
    }

    protected CameraSystem mCameraSystem;
    protected CarEffectSystem mCarEffectSystem;

    protected ControllSystem mControlSystem;

    /**
     * False until MSG_START_RACE; until then onTouch returns true for every event.
     */
    private boolean mEnableTouch; // 游戏已开始，使能触屏

    private GameContext mGameContext;

    protected PlayerMovementSystem mPlayerMovementSystem;
    private ReportSystem mReportSystem;
    private RaceData mRaceData;

    private State mState = State.STOP; // 游戏状态

    /**
     * Local touch-pause toggle, separate from mState.
     */
    private boolean isPaused = false;

    private BarCollisionSystem mBarCollisionSystem;

    protected final SystemManager mSystemManager;

    public Race(RaceData raceData) {
        mRaceData = raceData;
        mSystemManager = new SystemManager();
    }

    public void drawRaceInfo(FrameBuffer buffer) {
    }

    /**
     * 进入某个赛事，初始化场景对象
     * */
    public void entry(Scene3D scene) {
        WLog.d("entry race " + mRaceData.env.index);

        setGameContext(scene.getGameContext());

        mRaceData.init(scene);
        initAllSystems();

    }

    public final State getCurrentState() {
        return mState;
    }

    @Override
    public final GameContext getGameContext() {
        return mGameContext;
    }

    public final GameEntity getNpcCar(int i) {

        // Returns null when npcNum is 0 or less; otherwise i is not checked against the array.
        return mRaceData.npcNum <= 0 ? null : mRaceData.npcCars[i];
    }

    public final int getNpcNum() {
        return mRaceData.npcNum;
    }

    public final GameEntity getPlayerCar() {
        Debug.assertNotNull(mRaceData.playerCar);
        return mRaceData.playerCar;
    }

    public RaceData getRaceData() {
        return mRaceData;
    }

    public abstract RaceType getType();

    /**
     * 游戏运行时处理消息
     * */
    public boolean handleMessage(int msgID, Object[] objects) {
        switch (msgID) {
        case MSG_START_RACE: {
            WLog.d("try start race");
            if (mState == State.STOP) {
                WLog.d("handle msg: race really start!");
                start();
            } else {
                WLog.d("handle msg: race not start, from state: " + mState);
            }

            // Touch is enabled even when the race was not in STOP.
            mEnableTouch = true;

            return true;
        }
        case RaceActivity.MSG_RESTART_GAME: {
            reStart();
            return true;
        }

        case MSG_SWITCH_OPERATION_MODE: {
            // objects[0] must be an Integer operation mode.
            int operationMode = (Integer) objects[0];
            mControlSystem.switchOperationMode(operationMode);
            return true;
        }

        default: {
            break;
        }
        }
        return false;
    }

    public void onDestroy() {
        // Systems are destroyed before the race data. After this call, mRaceData is null, so
        // getPlayerCar and the NPC getters throw.
        mSystemManager.destroyAll();
        mSystemManager.removeAllSystems();

        mRaceData.onDestroy();

        mRaceData = null;
        mGameContext = null;
        mState = State.STOP;
    }

    public abstract boolean isFirstPlay();

    /**
     * 不是跟activity一样的生命周期，只是简单的游戏暂停
     */
    public void onPause() {
        if (mState == State.START) {
            mState = State.PAUSE;
        }
    }

    public void onPostDraw(World world, FrameBuffer buffer, long milliseconds) {
        if (Console.canShowRaceInfo()) {
            drawRaceInfo(buffer);
        }

        mCarEffectSystem.onPostDraw(world, buffer, milliseconds);
    }

    public void onResume() {
        if (mState == State.PAUSE) {
            mState = State.START;
        }
    }

    public boolean onTouch(MotionEvent event) {
        // Before the race starts, events are consumed; after that, they are forwarded to steering
        // only in START.
        if (mEnableTouch) {
            GameContext gameContext = getGameContext();
            if (gameContext.getTouchData().isTouchDown()) {
                if (Console.canTouchPause()) {
                    // Each touch-down toggles pause: first pauses without a menu, next posts
                    // MSG_RESUME_GAME.
                    if (!isPaused) {
                        Handler3D.pauseGameWithoutMenu();
                        isPaused = true;
                    } else {
                        WooUtils.mainThreadHandler
                                .sendEmptyMessage(RaceActivity.MSG_RESUME_GAME);
                        isPaused = false;
                    }
                }
            }

            if (mState == State.START) {
                return mControlSystem.onTouch(event);
            }

            return false;
        }

        return true;
    }

    public void reStart() {
        mSystemManager.resetAll();

        // Returning to STOP lets the next MSG_START_RACE call start again.
        setState(State.STOP);
    }

    @Override
    public final void setGameContext(GameContext gameContext) {
        mGameContext = gameContext;
    }

    public final void setState(State state) {
        mState = state;
    }

    /**
     * 开始游戏
     */
    public void start() {
        // Registers the sensor and opens the movement system's 3 second yaw clamp before the state
        // becomes START.
        mControlSystem.start();
        mPlayerMovementSystem.start();
        mState = State.START;
    }

    public void update(GameContext context, long milliseconds) {
        mControlSystem.update(milliseconds);
        mPlayerMovementSystem.update(milliseconds);

        mCarEffectSystem.update(milliseconds);
        mReportSystem.update(milliseconds);
    }

    protected void initAllSystems() {
        // Needs the GameContext and playerCar, so it runs only after setGameContext and
        // RaceData.init in entry. BarCollisionSystem is handed the movement system, which must
        // exist first.
        mControlSystem = new ControllSystem(getGameContext().getContext(),
                getPlayerCar());

        mPlayerMovementSystem = new PlayerMovementSystem(getPlayerCar());
        mBarCollisionSystem = new BarCollisionSystem(this,
                mPlayerMovementSystem);

        mCarEffectSystem = new CarEffectSystem(this, getGameContext());

        mReportSystem = new ReportSystem(this);

        mCameraSystem = new CameraSystem(this);

        mSystemManager.addSystem(mControlSystem);

        mSystemManager.addSystem(mPlayerMovementSystem);

        mSystemManager.addSystem(mCameraSystem);

        mSystemManager.addSystem(mBarCollisionSystem);

        mSystemManager.addSystem(mCarEffectSystem);
        mSystemManager.addSystem(mReportSystem);
    }
}
