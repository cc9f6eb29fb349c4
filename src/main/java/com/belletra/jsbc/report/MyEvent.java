/*
 * Constant holders that group analytics event ids with their parameter keys and values, one nested
 * class per event. GameCrash supplies the event id, the three reason values and every parameter
 * key that GameCrashReporter fills in.
 */
package com.belletra.jsbc.report;

/**
 * 自己封装需要自己填充数据
 */
public class MyEvent {
	// 游戏崩溃
	public static class GameCrash {
		/**
		 * Passed as the event id to onEvent; the other constants are map keys or values inside
		 * that event.
		 */
		public static final String id = "游戏崩溃";

		/**
		 * Takes exactly one of the three values below, chosen by the throwable's type.
		 */
		public static final String key = "原因";
		
		public static final String value_OOM = "内存不足";
		public static final String value_NullPointer = "NullPointer";
		public static final String value_Others = "其它";
		
		/**
		 * Receives Build.VERSION.RELEASE rather than an app version.
		 */
		public static final String key_version = "系统";
		public static final String key_memLimit = "内存上限";
		public static final String key_SysMem = "系统空闲内存";
		public static final String key_appMemUsedVM = "app已用VM内存";
		public static final String key_appMemUsedNative = "app已用native内存";
		public static final String key_appMemUsedTotal = "app已用总内存";
		
		/**
		 * These three keys take values read from ReportHelper at crash time.
		 */
		public static final String key_isNewPlayer = "是否为新玩家";
		public static final String KEY_isFirstRace = "是否为第一场比赛";
		public static final String key_whichActivity = "崩溃时所在界面";
		
		public static final String key_playingTime = "本次游戏时长";
		
	}

	// 计费超时
	public static class Fee {
		public static final String TIME_OUT = "MM计费超时";
	}
	// APP内存上限
	public static class Memory {
		public static final String id = "APP内存上限";

		public static final String key = "分布";
	}
	// 得到奥迪
	public static final String GiveCarOfBaoMa = "获赠奥迪";
	
	// 踩中加速点
	public static class AccTrigger {
		public static final String id = "踩中加速点";

		public static final String key = "次数";
	}
	
	// FPS
	public static class Fps {
		public static final String id_goldRace = "黄金赛FPS";
		public static final String id_normalRace = "普通赛FPS";

		public static final String key = "分布";
	}
	
	// 支付
	public static class Pay {
		public static final String id_gamebasepay = "游戏基地计费";
		public static final String id_nopay = "免费计费";
		
		/**
		 * Pay and PayFail use the same key text as each other, and "原因" also matches
		 * GameCrash.key, so these events share parameter names.
		 */
		public static final String key_pay_point = "计费点";
		public static final String key_reason = "原因";
		
		public static final String key_tradeId = "SDK订单号";
		
		public static final String extraInfo = "推广渠道号";
	}
	// 支付失败
	public static class PayFail {
		public static final String id_gamebasepay = "游戏基地计费失败";
		public static final String id_nopay = "免费计费失败";
		
		
		public static final String key_pay_point = "计费点";
		public static final String key_reason = "原因";
		public static final String key_feeid_upay = "优贝计费";
	}
}
