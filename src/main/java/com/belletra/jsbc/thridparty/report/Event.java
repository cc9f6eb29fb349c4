/*
 * Abstract base for game-event reporting: subclasses implement onEvent, and create builds a
 * one-entry parameter map whose key is its first argument and whose value is its second.
 */
package com.belletra.jsbc.thridparty.report;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * 一般游戏事件的统计接口.
 */
public abstract class Event {
	
	/**
	 * 上报一个游戏事件
	 */
	public abstract void onEvent(Context context, String eventId, Map<String, Object> params);

	/**
	 * 创建只含一个键值对的事件参数
	 */
	public static Map<String, Object> create(String eventId, String eventValue) {
		Map<String, Object> map = new HashMap<String, Object>(1);
		map.put(eventId, eventValue);
		return map;
	}
}
