/*
 * Vibrates the phone when the player collides with a bar or an npc, provided vibration is enabled
 * in PlayerInfo. Each vibration is handed to a two-thread pool as a runnable that cancels any
 * running vibration and starts a 100 ms one. mIsVibrating keeps update from queueing more until
 * that runnable has run.
 */
package com.belletra.jsbc.play.effect;

import android.content.Context;
import android.os.Vibrator;

import com.belletra.jsbc.play.ComCollision;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 表现为手机震动
 * 
 */
public class EffectVibrate {

    private Vibrator mVibrator;
    private ComCollision mPlayerCollision;
    private boolean mIsVibrating;

    private ThreadPoolExecutor mThreadPool;

    private Runnable mRunnable;

    /**
     * vibrate the phone for a short time
     * 
     * @param playerCollision
     * @param context
     */
    public EffectVibrate(ComCollision playerCollision, Context context) {
        mPlayerCollision = playerCollision;
        mVibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
        mIsVibrating = false;

        // The pool has exactly two threads, and up to three runnables can wait in the queue.
        BlockingQueue<Runnable> workQueue = new ArrayBlockingQueue<Runnable>(3);
        mThreadPool = new ThreadPoolExecutor(2, 2, 1, TimeUnit.SECONDS, workQueue);

        mRunnable = new Runnable() {
            public void run() {
                // Cancelling first means a new hit restarts the vibration instead of adding to it.
                mVibrator.cancel();
                mVibrator.vibrate(100);
                // The flag is cleared on the pool thread after vibrate is called. A later
                // collision can then submit again.
                mIsVibrating = false;
            }

        };
    }

    /**
     * shutdown accepts no new runnables, but ones already queued still run.
     */
    public void onDestroy() {
        mThreadPool.shutdown();
    }

 
    public void update(long delta) {
        //vibrate when collide with npc or bars
        if (PlayerInfo.isVibEnable) {
            if (mPlayerCollision.collisionWithBar
                    || mPlayerCollision.collisionWithNpc) {
                vibrate();
            }
        }
    }

    private void vibrate() {
        // This check lets a run of colliding frames submit only one runnable at a time.
        if (!mIsVibrating) {
            mIsVibrating = true;
            mThreadPool.execute(mRunnable);
        }
    }
}
