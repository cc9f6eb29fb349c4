/*
 * Keeps a pool of three cloned spark models that are shown at the player's contact point while the
 * car rubs against a bar. On each update, contact and normal are copied from the collision
 * component. Expired sparks are hidden first, then at most one spark is placed, turned to match
 * the surface normal and the side of the hit, and given a lifetime of SPARK_TIME. A spark's slot
 * is free when its remaining time is zero or less.
 */
package com.belletra.jsbc.play.effect;

import com.belletra.f3d.debug.Debug;
import com.belletra.f3d.resource.Res;
import com.belletra.jsbc.play.ComCollision;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;
import com.threed.jpct.Matrix;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;

/**
 * 火花，车碰撞时
 * 
 */
public class EffectSpark {
    /**
     * These are private copies of the collision vectors, because emitSpark changes them in place.
     */
    private SimpleVector mContact;
    private SimpleVector mNormal;
    /**
     * A single matrix is reused for every spark's rotation.
     */
    private Matrix mMatrixN = new Matrix();

    /**
     * 单次火花保留时间
     */
    private final int SPARK_TIME = 100;

    /**
     * 最多火花数量
     */
    private final int MAX_SPARK = 3;

    /**
     * save all emited spark effects
     */
    private Object3D[] mEmitedSparks = null;

    /**
     * save all emited sparks' remained time
     */
    private int[] mSparksRemainTime = null;

    /**
     * spark mesh
     */
    private Object3D mSparkModel = null;

    /**
     * num of sparks on the screen
     */
    private int mNumOfSparkEmited = 0;

    private ComCollision mPlayerCollision;

    public EffectSpark(World world, ComCollision playerCollision) {
        mContact = new SimpleVector();
        mNormal = new SimpleVector();

        mPlayerCollision = playerCollision;

        initSpark(world);
    }

    public void update(long delta) {
        // SimpleVector.set copies the components. The contact.sub in emitSpark then changes only
        // this copy, not the collision component's vector.
        mContact.set(mPlayerCollision.contact);
        mNormal.set(mPlayerCollision.normal);

        //拖尾系统枯死并消失
        removeSpark(delta);

        //发射火花序列
        emitSpark();
    }

    /**
     * emit some sparks
     */
    private void emitSpark() {
        SimpleVector contact = mContact;
        SimpleVector normal = mNormal;

        //与场景碰撞，且在火花数量满足需要的情况下
        if (mPlayerCollision.collisionWithBar
                && mNumOfSparkEmited < MAX_SPARK) {

            //find the not used one
            int i = 0;

            // The search takes the lowest slot whose time has run out, including the initial -1.
            for (; i < MAX_SPARK; i++) {
                if (mSparksRemainTime[i] <= 0) {
                    break;
                }
            }

            //check whether have a empty space for a new spark
            if (i < MAX_SPARK) {
                // The count keeps removeSpark's early exit and the MAX_SPARK check in step with
                // the slots that are in use.
                mNumOfSparkEmited++;

                Object3D newSpark = mEmitedSparks[i];
                newSpark.clearRotation();
                // Subtracting the spark's current world center turns the contact into an offset.
                // Translating by it moves the spark's center onto the contact point.
                contact.sub(newSpark.getTransformedCenter());
                newSpark.translate(contact);

                // aim-"縦(up)", refer to this matrix
                normal.getRotationMatrix(mMatrixN);

                // The normal's rotation gets a quarter turn about Y. The direction depends on
                // which side of the car was hit.
                if (mPlayerCollision.collisionOnLeft) {
                    mMatrixN.rotateY((float)Math.PI / 2);
                } else {
                    mMatrixN.rotateY(-(float)Math.PI / 2);
                }
                newSpark.setRotationMatrix(mMatrixN);
                
                // On map 1 the spark gets an extra tilt about its own X axis.
                if(PlayerInfo.MAP_ID==1) {
                	newSpark.rotateAxis(newSpark.getXAxis(), 0.524646f);
                }

                // At a 33 ms delta, 100 counts down 67, 34, 1, -32. The spark is hidden on the
                // fourth update after it was placed.
                mSparksRemainTime[i] = SPARK_TIME;
                newSpark.setVisibility(true);

            } else {
                //else cannot continue, return
                return;
            }
        }
    }

    /**
     * 初始化火花
     * 
     * @param world
     */
    private void initSpark(World world) {
        //TODO : 需要修改成有缓存的model管理方案，目前管理太简单，无法利用then clone技术的优势
        mSparkModel = Res.object3d.get("car_spark");
        Debug.assertNotNull(mSparkModel);
        mSparkModel.setTransparency(255);

        mEmitedSparks = new Object3D[MAX_SPARK];
        mSparksRemainTime = new int[MAX_SPARK];

        mNumOfSparkEmited = 0;

        // Each clone starts hidden and rendered both sided. Its time of -1 marks the slot as free.
        for (int i = 0; i < MAX_SPARK; i++) {
            mEmitedSparks[i] = mSparkModel.cloneObject();
            world.addObject(mEmitedSparks[i]);
            mEmitedSparks[i].setVisibility(false);
            mEmitedSparks[i].setCulling(false);
            mSparksRemainTime[i] = -1;
        }
    }

    /**
     * 在火花的时间周期内挖掉不用的火花
     * 
     * @param delta
     */
    private void removeSpark(long delta) {
        // The loop is skipped when no spark is out.
        if (mNumOfSparkEmited > 0) {
            for (int i = 0; i < MAX_SPARK; i++) {
                if (mSparksRemainTime[i] > 0) {
                    mSparksRemainTime[i] -= delta;
                    // The spark is hidden and counted off on the same update its time reaches
                    // zero. emitSpark runs afterwards, so it can reuse the slot in the same frame.
                    if (mSparksRemainTime[i] <= 0) {
                        mEmitedSparks[i].setVisibility(false);
                        mNumOfSparkEmited--;
                    }
                }
            }
        }
    }
}
