/*
 * Keeps a fixed pool of maxShow clones of one prototype tip, all added to the world when the
 * container is built, and plays them on demand. show claims the first idle slot. draw, called once
 * per frame, advances the frame counter of each active slot until its tip reports isOver, then
 * clears the tip and frees its slot. When every slot is busy, show does nothing. mIsShow,
 * mCurrentFrames and mTips share one index per slot.
 */
package com.belletra.f3d.util;

import android.util.Log;

import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;

public class Tip3DContainer
{

    Tip3D[] mTips;

    boolean[] mIsShow;

    private int[] mCurrentFrames;

    private int mMaxShow;

    public Tip3DContainer(World world, int maxShow, Tip3D tip)
    {
        mMaxShow = maxShow;
        mIsShow = new boolean[mMaxShow];
        mTips = new Tip3D[mMaxShow];
        mCurrentFrames = new int[mMaxShow];
        for (int i = 0; i < mMaxShow; i++)
        {
            try
            {
                // Only the clones are added to the world; the prototype passed in is not.
                mTips[i] = (Tip3D) tip.clone();
                Log.d("ppp", "mTips[" + i + "]: " + mTips[i].hashCode());
            }
            catch (CloneNotSupportedException e)
            {
                e.printStackTrace();
                throw new RuntimeException("Tip3D must be cloneable!");
            }
            mTips[i].addToWorld(world);
        }
    }

    public void draw()
    {
        for (int i = 0; i < mMaxShow; i++)
        {
            if (mIsShow[i])
            {
                // Frame n is drawn before isOver(n) is checked, so the frame that ends the tip is
                // still shown once. For example, if isOver first returns true at 30, frames 0 to
                // 30 are drawn.
                mTips[i].draw(mCurrentFrames[i]);
                if (mTips[i].isOver(mCurrentFrames[i]))
                {
                    Log.d("ppp", "mood tip over: " + i);
                    clearTip(i);
                }
                else
                {
                    mCurrentFrames[i]++;
                }
            }
        }

    }

    private void clearTip(int index)
    {
        mIsShow[index] = false;
        mCurrentFrames[index] = 0;
        mTips[index].clear();
    }

    public void show(SimpleVector postion)
    {
        for (int i = 0; i < mMaxShow; i++)
        {
            if (mIsShow[i] == false)
            {
                Log.d("ppp", "show mood tip: " + i);
                // The start position is set before prepareShow, so a subclass's prepareShow can
                // already rely on it.
                mTips[i].setStartPosition(postion);
                mTips[i].prepareShow(postion);
                mIsShow[i] = true;
                break;
            }
        }
    }
}
