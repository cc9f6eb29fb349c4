/*
 * Mission implementation that ignores the begin, completion and failure of every mission.
 */
package com.belletra.jsbc.thridparty.report.none;

import com.belletra.jsbc.thridparty.report.Mission;

public class Mission_None extends Mission {

	@Override
	public void onBegin(String missionName) {
	}

	@Override
	public void onCompleted(String missionName) {
	}

	@Override
	public void onFailed(String missionName, String cause) {
	}
}
