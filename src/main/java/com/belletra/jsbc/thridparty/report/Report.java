/*
 * Static entry point holding one reporter per category (account, pay, item, mission, event,
 * purchase, base). init fills these public fields once through make, which picks implementations
 * by ReportSdkType; until init runs they stay null, so callers must call init first. setDebugMode
 * only switches ZLog output on or off.
 */
package com.belletra.jsbc.thridparty.report;

import android.content.Context;

import com.belletra.f3d.debug.ZLog;
import com.belletra.jsbc.thridparty.report.none.Account_None;
import com.belletra.jsbc.thridparty.report.none.Base_None;
import com.belletra.jsbc.thridparty.report.none.Event_None;
import com.belletra.jsbc.thridparty.report.none.Item_None;
import com.belletra.jsbc.thridparty.report.none.Mission_None;
import com.belletra.jsbc.thridparty.report.none.Pay_None;
import com.belletra.jsbc.thridparty.report.none.Purchase_None;

/**
 * Report类提供接入第三方统计sdk的API.
 * 各部分接口: 账户(Account), 支付(Pay), 道具(Item), 关卡(Mission),
 * 游戏事件(Event), 内购(Purchase), 用户行为(Base).
 */
public final class Report {
	
	/**
	 * 是否初始化完成
	 */
	private static boolean mCreated = false;
	
	/**
	 * sdk 支持的类型
	 */
	public enum ReportSdkType {
		NONE,
	}

	/**
	 * 账户管理系统
	 */
	public static Account account;
	
	/**
	 * 支付相关
	 */
	public static Pay pay;
	
	/**
	 * 道具相关
	 */
	public static Item item;
	
	/**
	 * 关卡任务相关
	 */
	public static Mission mission;
	
	/**
	 * 游戏事件相关
	 */
	public static Event event;
	
	/**
	 * 游戏内购相关
	 */
	public static Purchase purchase;
	
	/**
	 * 用户基本行为相关
	 */
	public static Base base;
	
	/**
	 * 初始化统计sdk
	 * 
	 * @param context
	 * @param aSdkType sdk的类型
	 * @param appID
	 * @param channelID
	 */
	public static void init(Context context, ReportSdkType aSdkType, String appID, String channelID) {
		if (!mCreated) {
			make(context, aSdkType, appID, channelID);
			
			// mCreated is set only after make returns, so an init that throws leaves it false and
			// can be retried; after a successful init, later calls are ignored even with other
			// arguments.
			mCreated = true;
		}
	}
	
	/**
	 * 设置是否是debug模式
	 * 
	 * @param isDebug
	 */
	public static void setDebugMode(boolean isDebug) {
		if (isDebug) {
			ZLog.enable();
		} else {
			ZLog.disable();
		}
	}
	
	private static void make(Context context, ReportSdkType aSdkType, String appID, String channelID) {
		switch (aSdkType) {
			case NONE: makeNone(); break;
			default: 
				// Only NONE exists, so this branch is reached only for enum values added without a
				// case; a null aSdkType throws NullPointerException at the switch instead.
				throw new RuntimeException("错误的数据分析SDK类型: " + aSdkType);
		}
	}
	
	/**
	 * Fills all seven fields with the implementations from the none package.
	 */
	private static void makeNone() {
		base = new Base_None();
		account = new Account_None();
		pay = new Pay_None();
		item = new Item_None();
		mission = new Mission_None();
		event = new Event_None();
		purchase = new Purchase_None();
	}
}
