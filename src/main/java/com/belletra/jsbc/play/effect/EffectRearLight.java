package com.belletra.jsbc.play.effect;

import com.belletra.f3d.debug.Debug;
import com.belletra.f3d.debug.ZLog;
import com.belletra.f3d.resource.Res;
import com.belletra.jsbc.play.ComCollision;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;

/**
 * 车灯控制
 * 
 */
// using a simple finite state machine to control the light effects
public class EffectRearLight {
    /**
     * maximun rear lights
     */
    private static final int MAX_REAR_LIGHTS = 4;

    /**
     * The period time when the lights are full-lighted, we shall go to
     * LIGHT_STATE_DARK after that
     */
    private static final int FULL_LIGHT_TIME = 400;

    /**
     * The period time when the lights are small, we shall go to LIGHT_STATE_BIG
     * after that
     */
    private static final int HALF_LIGHT_TIME = 100;

    /**
     * just off
     */
    private static final int LIGHT_STATE_DARK = 0;

    /**
     * half light, 1.5 size
     */
    private static final int LIGHT_STATE_SMALL = 1;

    /**
     * full light 1.5 to 2.5 size once
     */
    private static final int LIGHT_STATE_BIG = 2;

    /**
     * lights effects
     */
    private Object3D[] mRearLights = null;

    // member's state
    private int mLightState = LIGHT_STATE_DARK;
    /**
     * Countdown in milliseconds for the current light state; only used in the SMALL and BIG
     * states.
     */
    private int mLightChangeTime = 0;
    
    // car object
    private Object3D mPlayerObj;


    private ComCollision mPlayerCollision;

    public EffectRearLight(World world, Object3D playerCar, ComCollision playerCollision) {
        mPlayerObj = playerCar;
        mPlayerCollision= playerCollision;
        initRearLight(world);
    }

    public void onDestroy() {
    	   for (int i = 0; i < mRearLights.length; i++) {
    		   // Undoes the parenting and transforms from initRearLight, since those light models
    		   // are taken from Res directly and not cloned.
    		   mRearLights[i].removeParent(mPlayerObj);
    		   mRearLights[i].clearTranslation();
    		   mRearLights[i].clearRotation();
    	   }
    }

    public void onReset() {
        mLightState = LIGHT_STATE_DARK;
        for (int i = 0; i < mRearLights.length; i++) {
        	mRearLights[i].setScale(1.5f);
        	mRearLights[i].setTransparency(255);
        	mRearLights[i].setVisibility(false);
        }
    }

  

    public void update(long delta) {
        changeRearLight(delta);

        // Runs after the state step, so a hit that turns the lights on is first counted down in
        // the next frame.
        if (mPlayerCollision.collisionWithNpc
                || mPlayerCollision.collisionWithBar) {
            turnOnRearLight();
        }
    }

    /**
     * check the state of the lights
     * 
     * @param delta
     */
    private void changeRearLight(long delta) {
        // DARK -> SMALL (on a hit) -> BIG after 100 ms -> DARK after a further 400 ms; delta is in
        // milliseconds.
        if (mLightState == LIGHT_STATE_SMALL) {
            mLightChangeTime -= delta;
            if (mLightChangeTime <= 0) {
                mLightState = LIGHT_STATE_BIG;
                mLightChangeTime = FULL_LIGHT_TIME;

                for (int i = 0; i < mRearLights.length; i++) {
                	mRearLights[i].setScale(2.5f);
                	mRearLights[i].setTransparency(200);
                }

                // Returns so the same frame does not also count down the fresh BIG time.
                return;
            }
        } else if (mLightState == LIGHT_STATE_BIG) {
            mLightChangeTime -= delta;
            if (mLightChangeTime <= 0) {
                mLightState = LIGHT_STATE_DARK;

                for (int i = 0; i < mRearLights.length; i++) {
                	mRearLights[i].setVisibility(false);
                	mRearLights[i].setScale(1.5f);
                }

            }
        }
    }

    /**
     * initial the light effects
     * 
     * @param world
     */
    private void initRearLight(World world) {
        mRearLights = new Object3D[MAX_REAR_LIGHTS];

        for (int i = 0; i < MAX_REAR_LIGHTS; i++) {
            // Light models are looked up by car id plus one and light index plus one, giving names
            // like car_1_light_1 for CAR_ID 0.
            String modelName = "car_" + (PlayerInfo.CAR_ID+1) + "_light_" + (i + 1);
            mRearLights[i] = Res.object3d.get(modelName);
            Debug.assertNotNull(mRearLights[i]);
            
            SimpleVector v = mPlayerObj.getOrigin();
            mRearLights[i].setTransparency(255);
            //TODO: 路径应该从偏移量表里读出,有些可能无法达到相同效果
            mRearLights[i].translate(v);
            mRearLights[i].scale(1.5f);
            mRearLights[i].setVisibility(false);
            // Parented to the car so the lights follow it without being moved each frame.
            mRearLights[i].addParent(mPlayerObj);
            mRearLights[i].setCulling(false);
            world.addObject(mRearLights[i]);
            ZLog.d("light", "light" + i + " pos: " + mRearLights[i].getTransformedCenter());
        }
    }

    /**
     * turn on the lights, set the visibility to true
     * 
     * @see #LIGHT_STATE_DARK
     * @see #LIGHT_STATE_SMALL
     */
    private void turnOnRearLight() {
        // Only starts from DARK; repeated hits while lit do not restart the cycle.
        if (mLightState == LIGHT_STATE_DARK) {
            mLightState = LIGHT_STATE_SMALL;
            for (int i = 0; i < mRearLights.length; i++) {
            	mRearLights[i].setScale(1.5f);
            	mRearLights[i].setTransparency(255);
            	mRearLights[i].setVisibility(true);
            }
            mLightChangeTime = HALF_LIGHT_TIME;
            return;
        }
    }

}
