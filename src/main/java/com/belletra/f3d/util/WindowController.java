/*
 * Moves, resizes, shows, hides and removes a game view held by the WindowManager, making the
 * actual window calls on the main thread. The ASYNC_ methods put layout params or a flag into a
 * Message and post it to a Handler on the main looper. LayoutCallBack applies the message there
 * and, for a relayout, then calls the current RelayoutListener. GameConfig is checked twice:
 * callers skip moving or scaling when it is disabled, and relayout puts back the live size or
 * position if it is disabled. Dragging by touch uses TouchData: once the finger has moved far
 * enough, each later move event shifts the window by that event's delta until the finger lifts or
 * a second finger comes down.
 */
package com.belletra.f3d.util;

import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import com.belletra.f3d.config.GameConfig;
import com.belletra.f3d.debug.Debug;
import com.belletra.f3d.debug.WLog;
import com.belletra.f3d.platform.PlatformDepended;
import com.belletra.f3d.platform.PlatformInfo;

import java.lang.reflect.Field;

/**
 * 窗口控制器，该类实现了常用窗口操作，还有一些常用函数
 * 
 * 说明：
 * 系统栏高度通过反射测量。
 * 
 */
public final class WindowController implements PlatformDepended
{
    public enum WindowLayout
    {
        HORIZONTAL_CENTER, CENTER
    };

    public interface RelayoutListener
    {
        public void onRelayoutFinish();
    }

    public static final int MSG_RELAYOUT = 1;

    private static final int MSG_SET_VISIBLE = 2;
    private static final int MSG_REMOVE = 3;
    private GameConfig mGameConfig;
    /**
     * Off by default; only setMoveWindowByTouch turns it on.
     */
    private boolean mCanMoveWindowByTouch;
    /**
     * Latches to true once the move threshold is passed and stays true until an up or multi-touch
     * event.
     */
    private boolean mStartMove = false;
    private WindowManager mWindowManager;
    private View mGameWindow;
    private Context mContext;
    private Handler mMainThreadHandler;
    /**
     * One listener is shared by every queued relayout and is read when a message is handled, not
     * when it is posted. So if a relayout with a listener is followed by one without, both run
     * with no listener.
     */
    private RelayoutListener mRelayoutListener;
    /**
     * 0 means not measured yet.
     */
    private int mCachedStatusBarHeight = 0;

    public WindowController(View gameWindow, Context context, GameConfig gameConfig)
    {
        mGameWindow = gameWindow;
        mGameConfig = gameConfig;
        mContext = context;
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // The main looper makes handleMessage run on the UI thread whichever thread posts.
        mMainThreadHandler = new Handler(context.getMainLooper(), new LayoutCallBack());

        WLog.d("game window origin pos.x: " + getWindowPositon().x);
        WLog.d("game window origin pos.y: " + getWindowPositon().y);
    }

    public void ASYNC_moveWindowBy(PointF delta)
    {
        if (mGameConfig.canWindowMove())
        {
            // Works on the view's own params object rather than the copy that getLayoutParams()
            // returns.
            LayoutParams lp = (LayoutParams) mGameWindow.getLayoutParams();
            // The int cast truncates toward zero, so 10 + 2.7 gives 12.
            lp.x = (int) (lp.x + delta.x);
            lp.y = (int) (lp.y + delta.y);
            // x is kept within 0 to screenWidth - windowWidth, e.g. 0 to 780 for a 300-wide window
            // on a 1080-wide screen; y is kept within 0 to screenHeight.
            if (lp.x < 0)
            {
                lp.x = 0;
            }
            if (lp.y < 0)
            {
                lp.y = 0;
            }
            if (lp.x > getScreenWidth() - getWindowWidth())
            {
                lp.x = getScreenWidth() - getWindowWidth();
            }

            if (lp.y > getScreenHeight())
            {
                lp.y = getScreenHeight();
            }

            ASYNC_relayout(lp);
        }
    }

    /**
     * 异步单线程运行
     * 
     * @param layoutParams
     */
    public void ASYNC_relayout(LayoutParams layoutParams)
    {
        ASYNC_relayout(layoutParams, null);
    }

    /**
     * 异步单线程运行
     * 
     * @param layoutParams
     * @param listener
     *            完成后的回掉事件，可以为空
     */
    public void ASYNC_relayout(LayoutParams layoutParams, RelayoutListener listener)
    {
        setRelayoutListener(listener);
        Message message = Message.obtain();
        message.what = MSG_RELAYOUT;
        message.obj = layoutParams;
        // Width and height must be real pixel sizes; MATCH_PARENT (-1) and WRAP_CONTENT (-2) fail
        // these checks.
        Debug.assertTrue(layoutParams.width > 0);
        Debug.assertTrue(layoutParams.height > 0);
        mMainThreadHandler.sendMessage(message);
    }

    /**
     * 异步删除窗口，注意！这里是直接删除窗口
     */
    public void ASYNC_removeWindow()
    {
        Message message = Message.obtain();
        message.what = MSG_REMOVE;
        mMainThreadHandler.sendMessage(message);
    }
    
    /**
     * 异步伸缩窗口
     * 
     * @param width
     *            目标宽度
     * @param height
     *            目标高度
     */
    public void ASYNC_scaleWindow(int width, int height)
    {
        if (mGameConfig.canWindowScale())
        {
            // A copy, so the view keeps its current size until the main thread handles the
            // message.
            LayoutParams lp = getLayoutParams();
            lp.width = width;
            lp.height = height;
            ASYNC_relayout(lp);
        }
    }

    /**
     * 固定底边中心点缩放。 注意！ 调用该函数前，gameWindow的位置已经准确测量
     */
    public void ASYNC_scaleWindowWithTheSameBottomCenter(int width, int height)
    {
        if (!mGameConfig.canWindowScale())
        {
            return;
        }
        LayoutParams lp = getLayoutParams();
        // The bottom center stays put. For example, 200x100 at (50,400) resized to 300x150 gives x
        // 0 and y 350: the center x stays 150 and the bottom stays 500.
        lp.x = lp.x - (width - lp.width) / 2;
        lp.y = lp.y - (height - lp.height);
        lp.width = width;
        lp.height = height;
        ASYNC_relayout(lp, null);
    }

    /**
     * 固定中心点缩放。 注意！ 调用该函数前，gameWindow的位置已经准确测量
     */
    public void ASYNC_scaleWindowWithTheSameCenter(int width, int height)
    {
        Log.d("window", "ASYNC_scaleWindowWithTheSameCenter");
        if (!mGameConfig.canWindowScale())
        {
            Log.d("window", "can't scale window beacause GameConfig.canWindowScale == false");
            return;
        }

        // Growth is split evenly, so 200x100 at (50,400) resized to 300x150 moves to (0,375). With
        // an odd growth the integer division leaves the center half a pixel off.
        LayoutParams lp = getLayoutParams();
        // set position for center
        lp.x = lp.x - (width - lp.width) / 2;
        lp.y = lp.y - (height - lp.height) / 2;
        // change scale
        lp.width = width;
        lp.height = height;
        ASYNC_relayout(lp);
    }

    /**
     * 异步函数，设置窗口可见
     * 
     * @param visible
     */
    public void ASYNC_setVisible(boolean visible)
    {
        WLog.d("WindowController: ASYNC_setVisible: " + visible);
        Message message = Message.obtain();
        message.what = MSG_SET_VISIBLE;
        // Autoboxed here and unboxed in handleMessage.
        message.obj = visible;
        mMainThreadHandler.sendMessage(message);
    }

    public boolean canMoveWindowByTouch()
    {
        return mCanMoveWindowByTouch;
    }

    public void clearRelayoutListener()
    {
        setRelayoutListener(null);
    }

    public View getGameWindow()
    {
        return mGameWindow;
    }

    /**
     * 返回当前的布局信息的拷贝
     */
    public LayoutParams getLayoutParams()
    {
        LayoutParams params = new LayoutParams();
        // Changes to the returned copy reach the window only when it is passed to ASYNC_relayout.
        params.copyFrom((LayoutParams) mGameWindow.getLayoutParams());
        return params;
    }

    // ------------------------------------------------
    // 实现功能接口
    // ------------------------------------------------
    @Override
    public PlatformInfo getPlatformInfo()
    {
        return PlatformInfo.getSingleton();
    }

    public int getStatusBarHeight()
    {

        // A height that measures as 0 is never cached, so the reflection lookup runs on every
        // call.
        if (mCachedStatusBarHeight != 0)
        {
            return mCachedStatusBarHeight;
        }

        try
        {
            // Reads the status_bar_height resource id from the platform's internal R class by
            // reflection, then turns it into pixels through the app's Resources; any failure is
            // rethrown unchecked.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            mCachedStatusBarHeight = mContext.getResources().getDimensionPixelSize(x);
            return mCachedStatusBarHeight;

        }
        catch (Exception e)
        {
            throw new RuntimeException(e);
        }
    }

    /**
     * 窗口中心位置
     */
    public Point getWindowCenter()
    {
        // Uses the on-screen location rather than LayoutParams x and y. A window at (100,200) that
        // is 300x150 gives (250,275).
        int x = getWindowPositon().x + getWindowWidth() / 2;
        int y = getWindowPositon().y + getWindowHeight() / 2;
        return new Point(x, y);
    }

    public int getWindowHeight()
    {
        // View size, which is 0 until the view has been laid out.
        return mGameWindow.getHeight();
    }

    public Point getWindowPositon()
    {
        int[] location = new int[2];
        mGameWindow.getLocationOnScreen(location);
        return new Point(location[0], location[1]);
    }

    public int getWindowWidth()
    {
        return mGameWindow.getWidth();
    }

    /**
     * 生成特定布局参数 对于HORIZONTAL_CENTER, CENTER
     * 可以不关注窗口大小，自动生成。 如果需要自定义大小，可以手动改变大小
     * 
     * @param layout
     */
    public LayoutParams makeLayoutParams(WindowLayout layout)
    {
        // Starts from a copy. HORIZONTAL_CENTER sets only x and CENTER sets both, e.g. x = (1080 -
        // 300) / 2 = 390.
        LayoutParams params = getLayoutParams();
        switch (layout)
        {
        case HORIZONTAL_CENTER:
            params.x = (getScreenWidth() - getWindowWidth()) / 2;
            Log.d("window", "窗口水平居中， x: " + params.x);
            break;
        case CENTER:
            Log.d("window", "窗口居中前， x: " + getWindowPositon().x);
            Log.d("window", "窗口居中前，y: " + getWindowPositon().y);

            params.x = (getScreenWidth() - getWindowWidth()) / 2;
            params.y = (getScreenHeight() - getWindowHeight()) / 2;

            break;
        default:
            throw new RuntimeException("invaild WindowLayout param: " + layout);
        }

        return params;
    }

    /**
     * 根据触屏移动窗口，移动距离足够后才开始移动，抬起或多点触控时停止移动, 调用该函数前，需要把onTouchEvent事件传递给
     * {@link TouchData#calcTouchData(MotionEvent)}
     * 
     * @param touchData
     */
    public void moveWindowByTouch(TouchData touchData)
    {
        if (canMoveWindowByTouch())
        {
            // Passing the threshold once is enough: smaller moves after that still drag the window
            // until the latch is reset below.
            if (touchData.isMoveEnough())
            {
                mStartMove = true;
            }
            if (touchData.isTouchUp() || touchData.isTouchMulit())
            {
                mStartMove = false;
            }
            if (mStartMove)
            {
                // Uses the delta between the last two move events, not the total from the down
                // point, so the window follows the finger step by step.
                PointF point = calcMoveDistance(touchData);
                ASYNC_moveWindowBy(point);
            }
        }
    }

    public void setMoveWindowByTouch(boolean canMove)
    {
        mCanMoveWindowByTouch = canMove;
    }

    public void setRelayoutListener(RelayoutListener listener)
    {
        mRelayoutListener = listener;
    }

    // --------------------------------------------------------------------------
    // main thread control
    // --------------------------------------------------------------------------

    /**
     * !!! 仅在主线程中调用
     * 
     * @param visible
     */
    public void setVisible(boolean visible)
    {
        if (!visible)
        {
            mGameWindow.setVisibility(View.GONE);
            WLog.d("WindowController: game window GONE: " + visible);
        }
        else
        {
            mGameWindow.setVisibility(View.VISIBLE);
            WLog.d("WindowController: game window VISIBLE: " + visible);
        }
    }

    private PointF calcMoveDistance(TouchData touchData)
    {
        float deltaX = touchData.getMoveDistanceX();
        float deltaY = touchData.getMoveDistanceY();
        return new PointF(deltaX, deltaY);
    }

    private int getScreenHeight()
    {
        return getPlatformInfo().getScreenHeight();
    }

    private int getScreenWidth()
    {
        return getPlatformInfo().getScreenWidth();
    }

    private class LayoutCallBack implements Callback
    {

        @Override
        public boolean handleMessage(Message msg)
        {
            switch (msg.what)
            {
            case MSG_RELAYOUT:
                LayoutParams params = (LayoutParams) msg.obj;
                relayout(params);
                if (mRelayoutListener != null)
                {
                    mRelayoutListener.onRelayoutFinish();
                }
                break;
            case MSG_SET_VISIBLE:
                boolean visible = (Boolean) msg.obj;
                setVisible(visible);
                break;
            case MSG_REMOVE:
                Log.d("window", "remove game view");
                mWindowManager.removeViewImmediate(mGameWindow);
                break;
            default:
                break;
            }
            // Returning false lets the Handler's own handleMessage run after this callback.
            return false;
        }

        private void relayout(LayoutParams layoutParams)
        {
            // The params the view holds when the message is handled, used to put back size or
            // position that GameConfig forbids changing.
            LayoutParams orginLayoutParams = (LayoutParams) mGameWindow.getLayoutParams();
            if (!mGameConfig.canWindowScale())
            {
                layoutParams.width = orginLayoutParams.width;
                layoutParams.height = orginLayoutParams.height;
            }
            if (!mGameConfig.canWindowMove())
            {
                layoutParams.x = orginLayoutParams.x;
                layoutParams.y = orginLayoutParams.y;
            }
            mWindowManager.updateViewLayout(mGameWindow, layoutParams);
        }

    }
}
