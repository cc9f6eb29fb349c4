/*
 * Draws a full-screen "go" image and widens the camera's field of view while showSpeedUpEffect is
 * set. When the player loses the SPEED buff, the flag is cleared and the field of view eases back
 * to the value saved when the effect began. mBackUpFov is 0 whenever no value is saved, and every
 * path that restores the camera sets it back to 0.
 */
package com.belletra.jsbc.play.effect;

import com.belletra.f3d.entity.Component;
import com.belletra.f3d.entity.GameEntity;
import com.belletra.f3d.resource.Res;
import com.belletra.f3d.util.WooUtils;
import com.belletra.jsbc.car.Buff;
import com.belletra.jsbc.constant.Constant;
import com.belletra.jsbc.play.ComBuff;
import com.belletra.jsbc.play.ComEffect;
import com.belletra.jsbc.view2d.game.CameraConfig;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.Texture;
import com.threed.jpct.World;

public class EffectSpeedUp {
    private ComEffect mPlayerEffect;
    private ComBuff mPlayerBuff;

    private Texture mSpeedUpTexture;

    /**
     * the time for each step of FOV change
     */
    private final static float FOV_CHANGE_TIME = 50;

    private final static float FOV_CHANGE_VALUE = 0.1f;

    /**
     * This value is static and is recomputed on the first frame of each speed-up effect.
     */
    private static float FOV_LIMIT = 2.53f;

    /**
     * camera FOV when the speed up effect starts
     */
    private float mBackUpFov;

    /**
     * This flag is true while the field of view is easing back toward mBackUpFov.
     */
    private boolean mBackFOV;

    public EffectSpeedUp(GameEntity player) {
        mBackUpFov = 0;

        mSpeedUpTexture = Res.texture.get("go");

        mPlayerEffect = (ComEffect)player.getComponent(Component.ComponentType.EFFECT);
        mPlayerBuff = (ComBuff)player.getComponent(Component.ComponentType.BUFF);
    }

    public void onPostDraw(World world, FrameBuffer frameBuffer, long delta) {
        // The effect lasts only as long as the SPEED buff. Losing the buff starts the easing back.
        if (mPlayerEffect.showSpeedUpEffect && !mPlayerBuff.hasBuff(Buff.BuffType.SPEED)) {
            mPlayerEffect.showSpeedUpEffect = false;
            mBackFOV = true;
        }

        if (mPlayerEffect.showSpeedUpEffect) {
            // The 128 by 64 area at the texture's origin is stretched over the whole screen.
            frameBuffer.blit(mSpeedUpTexture, 0, 0, 0, 0, 128, 64, Constant.screenWidthPx,
                    Constant.screenHeightPx, 255, false);

            // The camera's value is saved only once per effect, so later frames can't overwrite it
            // with a widened value.
            if (mBackUpFov == 0) {
                mBackUpFov = WooUtils.mainCamera.getCamera().getFOV();
                // The limit is the tangent of the configured camera angle plus 4 degrees, and it
                // is compared against the camera's getFOV value.
                FOV_LIMIT = (float)Math
                        .tan(Math.toRadians(CameraConfig.getCameraFov() + 4.0f));

            }

            //widen the camera's FOV gradually up to the limit
            if (WooUtils.mainCamera.getCamera().getFOV() < FOV_LIMIT) {
                // Each step adds 0.1 per 50 ms of delta, e.g. 0.066 at a 33 ms delta. One step can
                // go a little past the limit.
                WooUtils.mainCamera.getCamera().increaseFOV(FOV_CHANGE_VALUE * delta / FOV_CHANGE_TIME);
            }
        }

        if (mBackFOV) {
            WooUtils.mainCamera.getCamera().decreaseFOV(FOV_CHANGE_VALUE * delta / FOV_CHANGE_TIME);

            // Once the value reaches the saved one, it is snapped to that exact value and the
            // saved value is cleared.
            if (WooUtils.mainCamera.getCamera().getFOV() <= mBackUpFov) {
                mBackFOV = false;
                WooUtils.mainCamera.getCamera().setFOV(mBackUpFov);
                mBackUpFov = 0;
            }
        }
    }

    public void onReset() {
        // A reset during the effect or while easing back restores the saved field of view at once.
        if (mBackUpFov != 0) {
            WooUtils.mainCamera.getCamera().setFOV(mBackUpFov);
        }
        mPlayerEffect.showSpeedUpEffect = false;
        mBackFOV = false;
        mBackUpFov = 0;
    }
}
