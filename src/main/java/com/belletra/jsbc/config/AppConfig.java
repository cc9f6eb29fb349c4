/*
 * Holds application-wide switches as static fields. The final ones fix feature choices when the
 * app is built. The non-final ones (fee, gold payment, debug window) can be reassigned while the
 * app runs.
 */
package com.belletra.jsbc.config;

import com.belletra.jsbc.thridparty.Fee;
import com.belletra.jsbc.thridparty.report.Report;

/** 
 * Application相关配置 
 */
public class AppConfig {

	public static final String APP_ID = "YOUR_APP_ID";
	public static final String MARKET_ID = "YOUR_MARKET_ID";
	
	/**
	 * This and the other static final primitive flags are compile-time constants, which Java
	 * copies into every class that reads them, so changing one means rebuilding those classes too.
	 */
	public static final boolean debug = false;
	
	/** 是否使用自定义着色器 */
	public static final boolean USE_OUR_SHADER = true;

	/** 是否收费 */
	public static boolean ENABLE_FEE = true;
	
	/** 是否大额支付 */
	public static boolean ENABLE_BIG_FEE_USE_GOLD = false;
	
	/** 是否启用刷金币配置 */
	public static final boolean ENABLE_CHEAT = true;
	
	/** 是否打折 */
	public static final boolean DISCOUNT = false;
	
	public static final boolean FORCE_FEE = false;
	
	/** Fee的方式 */
	public static final Fee.PaySdkType FEE_SDK = Fee.PaySdkType.GAME_BASE;
	
	/** 是否开启兑换码 */
	public static final boolean EXCHANGE_CODE = false;

	/** 报告 */
	public static final com.belletra.jsbc.thridparty.report.Report.ReportSdkType REPORT_SDK = com.belletra.jsbc.thridparty.report.Report.ReportSdkType.NONE;

	/** Release版本是否记录所有异常日志 */
	public static final boolean HANDLE_UNCAUGHT_EXCEPTION = true;

	/** 是否显示购买小车提示对话框 */
	public static final boolean DIALOG_BUY_CAR = false;
	
	/** 是否使用StrictMode */
	public static final boolean USE_STRICT_MODE = false;

	/** 是否显示Debug界面（暂停界面）*/
	public static final boolean SHOW_DEBUG_SETTING = false;
	
	/** 是否启用debug悬浮窗口 */
	public static boolean ENABLE_DEBUG_WINDOW = false;

	/** 是否允许NPC使用武器 */
	public static final boolean ENABLE_NPC_WEAPON = true;

	/** 是否启用摇摆镜头 */
	public static final boolean ENABLE_SWING_CAMERA = false;

	/** 是否显示性能分析面板 */
	public static final boolean SHOW_PERFORMACE_PROFILING_WINDOW = false;

}
