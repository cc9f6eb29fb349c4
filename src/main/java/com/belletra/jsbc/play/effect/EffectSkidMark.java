/*
 * Links the player's collision and effect components to a SkidMarkManager. Each update passes on a
 * one-shot showSkidMarkEffect request and clears it. It then lets the manager follow the car
 * object, or stops the marks while the car is touching a bar.
 */
package com.belletra.jsbc.play.effect;

import com.belletra.f3d.entity.ComModel3D;
import com.belletra.f3d.entity.Component;
import com.belletra.f3d.entity.GameEntity;
import com.belletra.jsbc.play.ComCollision;
import com.belletra.jsbc.play.ComEffect;
import com.threed.jpct.Object3D;
import com.threed.jpct.World;

/**
 * 管理刹车痕迹
 * 
 */
public class EffectSkidMark {
    private SkidMarkManager mSkidMarkMan;
    private Object3D mPlayerObj;
    private ComCollision mPlayerCollision;
    private ComEffect mPlayerEffect;

    public EffectSkidMark(World world, GameEntity player) {
        mSkidMarkMan = new SkidMarkManager(world);
        mPlayerObj = ((ComModel3D)player.getComponent(Component.ComponentType.MODEL3D)).getObject3d();
        mPlayerCollision = (ComCollision)player.getComponent(Component.ComponentType.COLLISION);
        mPlayerEffect = (ComEffect)player.getComponent(Component.ComponentType.EFFECT);
    }

    /**
     * Gives other code access to the same manager instance that this class updates.
     */
    public SkidMarkManager getSkidMarkManger() {
        return mSkidMarkMan;
    }

    public void onReset() {
        // Resetting the manager alone could leave a request pending, so the flag is cleared too.
        mSkidMarkMan.reset();
        mPlayerEffect.showSkidMarkEffect = false;
    }

 
    public void update(long delta) {
        if (mPlayerEffect.showSkidMarkEffect) {
            // The flag is cleared right after use, so each request draws a mark only once.
            mSkidMarkMan.showSkidmarkOnce();
            mPlayerEffect.showSkidMarkEffect = false;
        }

        // While the player is colliding with a bar, the manager is told to stop its marks and gets
        // no update.
        if (!mPlayerCollision.collisionWithBar) {
            mSkidMarkMan.update(mPlayerObj, delta);
        } else {
            mSkidMarkMan.stopSkidMark();
        }
    }
}
