/*
 * Turns a stream of MotionEvents into one touch state plus the screen points of the last down,
 * move and up, which are read through getters. Move events keep both the previous and the current
 * move point, which gives a delta per event. A value of -1 in mLastMovePoint marks that no move
 * has arrived since clear. isMoveEnough compares the straight-line distance from the down point
 * with a threshold scaled by screen density. Only clear resets the -1 mark, so without clear
 * between gestures the first move of a new gesture is measured from the last move point of the old
 * one.
 */
package com.belletra.f3d.util;

import android.graphics.PointF;
import android.view.MotionEvent;

import com.belletra.f3d.debug.WLog;
import com.belletra.f3d.platform.PlatformDepended;
import com.belletra.f3d.platform.PlatformInfo;

public class TouchData implements PlatformDepended
{
    public enum TouchState
    {
        NONE, DOWN, UP, MOVE, MULIT_TOUCH
    }

    private TouchState mTouchState = TouchState.NONE;
    private PointF mTouchDownPoint = new PointF();
    private PointF mMovePoint = new PointF();
    /**
     * -1 marks "no move yet"; calcTouchData tests x for it and clear sets it again.
     */
    private PointF mLastMovePoint = new PointF(-1, -1);
    private PointF mTouchUpPoint = new PointF();

    public TouchState getState()
    {
        return mTouchState;
    }

    public void calcTouchData(MotionEvent event)
    {
        // Raw coordinates are screen-based, so the points stay comparable while the window itself
        // is being moved.
        float x = event.getRawX();
        float y = event.getRawY();
        switch (event.getActionMasked())
        {
        case MotionEvent.ACTION_DOWN:
            mTouchDownPoint.x = x;
            mTouchDownPoint.y = y;
            mTouchState = TouchState.DOWN;
            WLog.d("TouchData: touch down, " + mTouchDownPoint.x + ", " + mTouchDownPoint.y);
            break;
        case MotionEvent.ACTION_MOVE:
            mTouchState = TouchState.MOVE;
            // On the first move, last and current are set to the same point so the first delta is
            // 0. For example, a first move at (100,50) gives delta 0, and a next move at (104,50)
            // gives delta x 4.
            if (mLastMovePoint.x == -1)
            {
                // first move event
                mLastMovePoint.x = x;
                mLastMovePoint.y = y;
            }
            else
            {
                // copy last point currently
                mLastMovePoint.x = mMovePoint.x;
                mLastMovePoint.y = mMovePoint.y;
            }
            mMovePoint.x = x;
            mMovePoint.y = y;
            break;
        case MotionEvent.ACTION_UP:
            mTouchState = TouchState.UP;
            mTouchUpPoint.x = x;
            mTouchUpPoint.y = y;
            WLog.d("TouchData: touch up, " + mTouchUpPoint.x + ", " + mTouchUpPoint.y);
            break;
        // Only a second finger going down sets the multi-touch state; other actions such as
        // pointer up or cancel fall to default and leave the state as it was.
        case MotionEvent.ACTION_POINTER_DOWN:
            WLog.d("TouchData: muilt touch");
            mTouchState = TouchState.MULIT_TOUCH;
            break;
        default:
            break;
        }
    }

    public void clear()
    {
        mLastMovePoint.x = -1;
        mLastMovePoint.y = -1;

        mMovePoint.x = 0;
        mMovePoint.y = 0;
        
        mTouchDownPoint.x = 0;
        mTouchDownPoint.y = 0;
        
        mTouchState = TouchState.NONE;
        
        mTouchUpPoint.x = 0;
        mTouchUpPoint.y = 0;
    }

    public boolean isNoTouch()
    {
        return mTouchState == TouchState.NONE;
    }

    public float getDownX()
    {
        return mTouchDownPoint.x;
    }

    public float getDownY()
    {
        return mTouchDownPoint.y;
    }

    public float getLastMoveX()
    {
        return mLastMovePoint.x;
    }

    public float getLastMoveY()
    {
        return mLastMovePoint.y;
    }

    /**
     * Distance between the last two move events. After clear and before any move it is 0 - (-1) =
     * 1.
     */
    public float getMoveDistanceX()
    {
        return mMovePoint.x - mLastMovePoint.x;
    }

    public float getMoveDistanceY()
    {
        return mMovePoint.y - mLastMovePoint.y;
    }

    public float getMoveX()
    {
        return mMovePoint.x;
    }

    public float getMoveY()
    {
        return mMovePoint.y;
    }

    @Override
    public PlatformInfo getPlatformInfo()
    {
        return PlatformInfo.getSingleton();
    }

    public float getUpX()
    {
        return mTouchUpPoint.x;
    }

    public float getUpY()
    {
        return mTouchUpPoint.y;
    }

    public boolean isMoveEnough()
    {
        // Returns false in any state other than MOVE, so after UP it is false however far the
        // finger travelled.
        if (mTouchState != TouchState.MOVE)
        {
            return false;
        }
        // Squared distance, then square root. For example, down (0,0) and move (6,8) gives 10,
        // which passes a threshold of 9 at density 1.5.
        float distance = (mTouchDownPoint.x - mMovePoint.x) * (mTouchDownPoint.x - mMovePoint.x)
                + (mTouchDownPoint.y - mMovePoint.y) * (mTouchDownPoint.y - mMovePoint.y);
        distance = (float) Math.sqrt(distance);
        if (distance > getEnoughDistance())
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    public boolean isTouchDown()
    {
        return mTouchState == TouchState.DOWN;
    }

    public boolean isTouchMove()
    {
        return mTouchState == TouchState.MOVE;
    }

    public boolean isTouchMulit()
    {
        return mTouchState == TouchState.MULIT_TOUCH;
    }

    public boolean isTouchUp()
    {
        return mTouchState == TouchState.UP;
    }

    private float getEnoughDistance()
    {
        // The threshold grows with density: 6 at density 1, 12 at density 2.
        return 6 * getPlatformInfo().getScreenDensity();
    }

}
