package com.belletra.jsbc.play.effect;

import com.belletra.f3d.entity.ComModel3D;
import com.belletra.f3d.entity.Component;
import com.belletra.f3d.entity.GameEntity;
import com.belletra.f3d.resource.Res;
import com.belletra.jsbc.play.ComEffect;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;

/**
 * 射击目标的特效
 * 
 */
public class EffectAim {
    // An aim shown in front of the player's car while the aim effect is on

    /**
     * aim object
     */
    private Object3D mBeShooting = null;

    /**
     * rotate the object along the car
     */
    private float mZRotate = 0;
    private final static float AIM_MAX_SCALE = 16f;
    private final static float AIM_MIN_SCALE = 8f;

    /**
     * current scale of the aim; mIsSmaller tells whether it is shrinking
     */
    private float mCurrScale = AIM_MAX_SCALE;
    private boolean mIsSmaller = true;

    private Object3D mPlayerObj;

    private boolean mIsShowing;
    private ComEffect mComEffect;

    /**
     * creates the aim shown around the player's car
     * 
     * @param world
     * @param playerCar
     */
    public EffectAim(World world, GameEntity playerCar) {
        mPlayerObj = ((ComModel3D)playerCar.getComponent(Component.ComponentType.MODEL3D)).getObject3d();
        mComEffect = (ComEffect)playerCar.getComponent(Component.ComponentType.EFFECT);
        initAim(world);
    }

    /**
     * remove the aim
     */
    public void onReset() {
        mBeShooting.setVisibility(false);
        mCurrScale = AIM_MAX_SCALE;
        mIsSmaller = true;
        mIsShowing = false;
        mZRotate = 0;
    }

 

    /**
     * Must be called every frame with delta in milliseconds; the aim size and spin both scale with
     * delta.
     */
    public void update(long delta) {
        //if the effect was switched off while displaying, reset the aim
        if (mIsShowing && !mComEffect.showAimEffect) {
            // Resetting here hides the aim and restores scale, direction and angle, so the next
            // activation starts at the maximum size again.
            onReset();
        }

        if (mComEffect.showAimEffect) {
            mIsShowing = true;

        	Object3D model = mBeShooting;
            SimpleVector dst = mPlayerObj.getTransformedCenter();
            SimpleVector curr = model.getTransformedCenter();
            SimpleVector dis = dst.calcSub(curr);

            SimpleVector forward = mPlayerObj.getZAxis();
            forward.scalarMul(-35f);
            dis.add(forward);

            // Moves by the offset from the aim's current center to 35 units ahead of the car along
            // its -Z axis, lifted by 10 on y, so the aim tracks the car each frame without
            // resetting its translation.
            model.translate(dis.x, dis.y + 10, dis.z);
            model.setVisibility(true);
            // Align resets the rotation to the car's, so the spin has to be applied again every
            // frame from the accumulated mZRotate.
            model.align(mPlayerObj);
            model.rotateAxis(forward, mZRotate);

            //rotate the object along the car
            mZRotate -= 0.0012f * delta;

            //shrink down to the minimum size, then grow back to the maximum, and repeat
            if (mIsSmaller) {
                // Shrinks at 0.016 per ms and grows at 0.08 per ms, so the 8-unit swing takes 500
                // ms down and 100 ms back up.
                mCurrScale -= 0.016 * delta;
                if (mCurrScale < AIM_MIN_SCALE) {
                    mCurrScale = AIM_MIN_SCALE;
                    mIsSmaller = false;
                }
            } else {
                mCurrScale += 0.08 * delta;
                if (mCurrScale > AIM_MAX_SCALE) {
                    mCurrScale = AIM_MAX_SCALE;
                    mIsSmaller = true;
                }
            }
            model.setScale(mCurrScale);
        }
    }

    /**
     * init the aim object, set the visibility to false
     * 
     * @param world
     */
    private void initAim(World world) {
        mBeShooting = Res.object3d.get("aim").cloneObject();
        mBeShooting.setTexture("beShooting");
        mBeShooting.setTransparency(255);
        mBeShooting.setCulling(false);
        mBeShooting.setVisibility(false);
        world.addObject(mBeShooting);
    }
}
