/*
 * Event implementation that drops every event, ignoring the context, the id and the parameters.
 */
package com.belletra.jsbc.thridparty.report.none;

import android.content.Context;

import com.belletra.jsbc.thridparty.report.Event;

import java.util.Map;

public class Event_None extends Event {

	@Override
	public void onEvent(Context context, String eventId, Map<String, Object> params) {
	}
}
