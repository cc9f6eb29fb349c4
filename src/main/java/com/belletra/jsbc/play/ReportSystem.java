/*
 * Game system that samples the game's FPS about once a second, averages ten samples and reports a
 * bucketed FPS event. The event goes out at most once per race type, gold or normal, across app
 * runs, because the reported flag is stored in SharedPreferences and reloaded on construction and
 * reset. If the race is destroyed before ten samples, onDestroy reports the partial average,
 * provided at least one sample exists.
 */
package com.belletra.jsbc.play;

import android.content.Context;
import android.content.SharedPreferences;

import com.belletra.f3d.debug.Debug;
import com.belletra.f3d.system.GameSystem;
import com.belletra.jsbc.thridparty.report.Event;
import com.belletra.jsbc.thridparty.report.Report;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;
import com.belletra.jsbc.view2d.util.Util;

import java.util.Map;

/**
 * 赛道事件上报系统
 */
public class ReportSystem extends GameSystem{

    /**
     * 采样次数，统计FPS<br/>
     * 每次采样的时间约为1秒
     */
    private static final long SAMPLE_TIMES = 10;

    /**
     * Mirrors the stored preference; once true, update returns at once and reportFps does nothing.
     */
    private boolean mHasReported = false;
    private boolean mIsGoldRace;
    private long mTime;
    private long mCount;
    private int mTotalFps;

    private static final String SAVE_NAME = "REPORT";
    private static final String SAVE_TAG_HAS_REPORTED_FPS_OF_GOLD_RACE = "FPS_GOLD";
    private static final String SAVE_TAG_HAS_REPORTED_FPS_OF_NORMAL_RACE = "FPS_NORMAL";

    public ReportSystem(Race belongsRace) {
        super(belongsRace.getGameContext());
        // The race type is fixed from PlayerInfo.MAP_ID when the system is built, and selects both
        // the preference key and the event name.
        if (Util.isGoldRace(PlayerInfo.MAP_ID)) {
            mIsGoldRace = true;
        } else {
            mIsGoldRace = false;
        }
        mHasReported = loadReportResult();
    }

    /**
     * 赛道被销毁时，上报事件
     */
    @Override
    public void onDestroy() {
        reportFps();
        super.onDestroy();
    }
    @Override
    public void reset() {
        super.reset();
        mTime = 0;
        mCount = 0;
        mTotalFps = 0;
        mHasReported = loadReportResult();
    }
    @Override
    public void update(long deltaTimeMillis) {
        if (mHasReported) {
            return;
        }

        mTime += deltaTimeMillis;
        // A sample is taken only after more than 1000 ms, and the excess is dropped when mTime
        // resets to 0, so each sample interval is slightly over one second.
        if (mTime > 1000) {
            mTime = 0;
            mCount ++;
            int fps = getGameContext().getGameController().getFps();
            mTotalFps += fps;
        }
        // The tenth sample triggers the report, which sets mHasReported and stops further
        // sampling.
        if (mCount == SAMPLE_TIMES) {
            reportFps();
        }
    }

    /** 根据帧率，返回ID */
    private String getFpsId(int fps) {
        Debug.assertNotNull(fps > 0);
        // Buckets by tens, e.g. 57 gives x=5 and "50 - 59", while 7 gives x=0 and "0 - 9".
        int x = fps / 10;
        return 10*x + " - " + (x>0 ? x : "") + "9";
    }

    /** 加载是否已经上报过的结果 */
    private boolean loadReportResult() {
        SharedPreferences save = getGameContext().getContext().getSharedPreferences(SAVE_NAME,
                Context.MODE_PRIVATE);
        boolean ret;
        if (mIsGoldRace) {
            ret = save.getBoolean(SAVE_TAG_HAS_REPORTED_FPS_OF_GOLD_RACE, false);
        } else {
            ret = save.getBoolean(SAVE_TAG_HAS_REPORTED_FPS_OF_NORMAL_RACE, false);
        }
        return ret;
    }
    /** 上报FPS事件 */
    private void reportFps() {
        // With zero samples, e.g. a race destroyed within its first second, nothing is reported.
        if (mHasReported || mCount == 0) {
            return;
        }

        // Integer average, e.g. ten samples totalling 583 give 58, reported as "50 - 59".
        int fps = (int) (mTotalFps / mCount);
        String fpsId = getFpsId(fps);
        Map<String, Object> m = Event.create("分布", fpsId);
        String report = (mIsGoldRace) ? "黄金赛FPS" : "普通赛FPS";
    	Report.event.onEvent(getGameContext().getContext(), report, m);

    	// The flag is set and saved right after sending, so later resets and new races of the same
    	// type skip reporting.
    	mHasReported = true;
    	saveReportResult();
    }
    /** 保存已经上报结果 */
    private void saveReportResult() {
        SharedPreferences save = getGameContext().getContext().getSharedPreferences(SAVE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = save.edit();
        if (mIsGoldRace) {
            editor.putBoolean(SAVE_TAG_HAS_REPORTED_FPS_OF_GOLD_RACE, mHasReported);
        } else {
            editor.putBoolean(SAVE_TAG_HAS_REPORTED_FPS_OF_NORMAL_RACE, mHasReported);
        }
        // commit writes the flag synchronously before returning.
        editor.commit();
    }
}
