/*
 * Statistics hooks for a mission's start, completion and failure; a failure also carries a cause
 * string.
 */
package com.belletra.jsbc.thridparty.report;

/**
 * 关卡任务相关的统计接口.
 */
public abstract class Mission {

	public abstract void onBegin(String missionName);

	public abstract void onCompleted(String missionName);

	public abstract void onFailed(String missionName, String cause);
}
