/*
 * Builds and sends one crash analytics event. The throwable is classified as out of memory, null
 * pointer or other. Memory figures come from MemoryHelper, Runtime and the native heap, and are
 * formatted as whole megabytes with an "M" suffix. Free system memory and session playing time are
 * sorted into labeled ranges. Player flags and the current screen name are added from
 * ReportHelper, and the map goes to Report.event.onEvent under GameCrash.id.
 */
package com.belletra.jsbc.report;

import android.content.Context;
import android.os.Build;
import android.os.Debug;

import com.belletra.jsbc.debug.MemoryHelper;
import com.belletra.jsbc.report.MyEvent.GameCrash;
import com.belletra.jsbc.thridparty.report.Event;
import com.belletra.jsbc.thridparty.report.Report;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.Map;

public class GameCrashReporter {

	public static void reportGameCrash(Context context,Throwable ex) {
		Map<String, Object> infos = null;
		if(ex instanceof OutOfMemoryError) {
			infos = Event.create(GameCrash.key, GameCrash.value_OOM);
		} else if(ex instanceof NullPointerException) {
			infos = Event.create(GameCrash.key, GameCrash.value_NullPointer);
		} else {
			infos = Event.create(GameCrash.key, GameCrash.value_Others);
		}
		MemoryHelper memHelper = new MemoryHelper(context);
		memHelper.updateMemState();
		
		// "####0" with HALF_UP gives whole numbers, e.g. 12.5 becomes "13" and 0.4 becomes "0".
		DecimalFormat df = new DecimalFormat("####0");
		df.setRoundingMode(RoundingMode.HALF_UP);
		float memTotal = 0;
		// app总内存上限
		String appMemLimit = String.valueOf(memHelper.memProcessLimit);
		appMemLimit += "M";
		// 系统空闲内存
		int sysFreeMem = (int)memHelper.memSystemAvail;
		String key_SysMem;
		if (sysFreeMem > 100) {
			key_SysMem = ">100M";
		} else if (sysFreeMem >= 50 && sysFreeMem <= 100) {
			key_SysMem = "50 - 100M";
		} else if (sysFreeMem >= 25 && sysFreeMem < 50) {
			key_SysMem = "25 - 50M";
		} else if (sysFreeMem >= 10 && sysFreeMem < 25) {
			key_SysMem = "10 - 25M";
		} else {
			key_SysMem = "<10M";
		}
		
		// app已用VM内存
		float tmp = (Runtime.getRuntime().totalMemory() / (1024 * 1024f)) - (Runtime.getRuntime().freeMemory() / (1024 * 1024f));
		String appMemUsedVM = df.format(tmp);
		appMemUsedVM += "M";
		memTotal += tmp;
		// app已用native内存
		tmp = Debug.getNativeHeapAllocatedSize() / (1024 * 1024f);
		String appMemUsedNative = df.format(tmp);
		appMemUsedNative += "M";
		memTotal += tmp;
		// app已用总内存
		String appMemUsedTotal = df.format(memTotal);
		appMemUsedTotal += "M";
		
		infos.put(GameCrash.key_version, Build.VERSION.RELEASE);
		infos.put(GameCrash.key_memLimit, appMemLimit);
		infos.put(GameCrash.key_SysMem, key_SysMem);
		infos.put(GameCrash.key_appMemUsedVM, appMemUsedVM);
		infos.put(GameCrash.key_appMemUsedNative, appMemUsedNative);
		infos.put(GameCrash.key_appMemUsedTotal, appMemUsedTotal);
		
		infos.put(GameCrash.key_isNewPlayer, ReportHelper.isNewPlayer);
		infos.put(GameCrash.KEY_isFirstRace, ReportHelper.isFirstRace);
		infos.put(GameCrash.key_whichActivity, ReportHelper.getCurrentActivityName());
		
		// Seconds are truncated to a whole number, and each bound is exclusive, so exactly 600
		// seconds reports "5 - 10分钟".
		tmp = (int) ReportHelper.getPlayingTime();
		String playingTime;
		if (tmp > 1800) {
			playingTime = ">30分钟";
		} else if (tmp > 600) {
			playingTime = "10 - 30分钟";
		} else if (tmp > 300) {
			playingTime = "5 - 10分钟";
		} else if (tmp > 60) {
			playingTime = "1 - 5分钟";
		} else if (tmp > 30) {
			playingTime = "30秒 - 1分钟";
		} else if (tmp > 10) {
			playingTime = "10 - 30秒 ";
		} else {
			playingTime = "<10秒";
		}
		
		
		infos.put(GameCrash.key_playingTime, playingTime);
		
		Report.event.onEvent(context, GameCrash.id, infos);
	}
}
