/*
 * Base for a short-lived animated marker: a textured plane that is turned half a turn about X and
 * stays hidden until it is drawn. Subclasses supply the path through calcCurrentPosition and the
 * end condition through isOver. draw stores the frame number, asks for the next position from the
 * start point and the previous position, shows the plane at that origin, and then calls
 * drawEffect. A start position must be set before draw. clear hides the plane, resets its rotation
 * and transparency, and drops the start point so the tip can be shown again. clone gives each copy
 * its own model.
 */
package com.belletra.f3d.util;

import com.threed.jpct.FrameBuffer;
import com.threed.jpct.Object3D;
import com.threed.jpct.Primitives;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;

import junit.framework.Assert;

/**
 * 3D提示类。
 */
abstract public class Tip3D implements Cloneable
{
    protected World mWorld;

    protected FrameBuffer mFramebuffer;

    protected Object3D mModel;

    protected SimpleVector mStartPostion;

    protected SimpleVector mCurrentPosition;

    private int mCurrentFrame;

    protected Tip3D(String textureName, int size, World world, FrameBuffer frameBuffer)
    {
        mWorld = world;
        this.mFramebuffer = frameBuffer;
        mModel = Primitives.getPlane(4, size);
        // Half a turn about X. clear repeats the same rotation after clearRotation, so a reused
        // tip faces the same way as a new one.
        mModel.rotateX((float) Math.PI);
        mModel.setVisibility(false);
        mModel.setTexture(textureName);
        mModel.setTransparency(255);
        mStartPostion = new SimpleVector();
    }

    @Override
    protected final Object clone() throws CloneNotSupportedException
    {
        // super.clone is shallow, so the world, the frame buffer and the vectors are shared with
        // the prototype. Only the model is replaced, which lets each clone move and hide its own
        // plane.
        Tip3D tip = (Tip3D) super.clone();

        tip.setModel(this.mModel.cloneObject());
        return tip;
    }

    /**
     * 计算某一帧的位置点
     * 
     * @param currentframe
     *            当前帧数
     * @param startPosition
     *            起始位置
     * @param currentPosition
     *            上一帧的位置
     * @return 下一帧的位置
     */
    protected abstract SimpleVector calcCurrentPosition(int currentframe, SimpleVector startPosition, SimpleVector currentPosition);

    /**
     * 判断当前帧时是否结束
     * 
     * @param currentFrame
     *            当前帧数
     */
    protected abstract boolean isOver(int currentFrame);

    protected void drawEffect(int currentFrame)
    {
    }

    protected void prepareShow(SimpleVector startPostion)
    {
    }

    final void setStartPosition(SimpleVector postion)
    {
        // Copies the vector, so later changes to the caller's vector do not move the tip.
        mStartPostion = new SimpleVector(postion);
    }

    final void setModel(Object3D model)
    {
        mModel = model;
    }

    protected void clear()
    {
        mModel.setVisibility(false);
        mModel.setTransparency(255);
        mModel.clearRotation();
        mModel.rotateX((float) Math.PI);
        mCurrentFrame = 0;
        // After a clear, calcCurrentPosition gets a zero vector as the previous position on the
        // first frame.
        mCurrentPosition = new SimpleVector();
        // Dropping the start point makes the assertion in draw fail until setStartPosition is
        // called again.
        mStartPostion = null;
    }

    /**
     * @hide
     * @param world
     *            要加入的世界
     */
    final void addToWorld(World world)
    {
        world.addObject(mModel);
    }

    final void draw(int currentFrame)
    {
        mCurrentFrame = currentFrame;
        Assert.assertNotNull(mStartPostion);

        // The previous result is passed back in, so subclasses can step from the last position or
        // work from the start point alone.
        mCurrentPosition = calcCurrentPosition(currentFrame, mStartPostion, mCurrentPosition);

        Assert.assertNotNull(mCurrentPosition);
        mModel.setVisibility(true);
        // Sets the origin directly rather than translating, so each frame's position is absolute.
        mModel.setOrigin(mCurrentPosition);

        drawEffect(mCurrentFrame);
    }
}
