/*
 * Static helpers that read device and network facts for reporting: MAC address, IMSI and carrier,
 * connection type, a random ID, the first line of CPU info, the model and the OS version. Each
 * method queries an Android system service, a Build constant or a shell cat, logs the value under
 * the "BaseInformation" tag and returns it. Nothing is cached, so every call queries again.
 */
package com.belletra.jsbc.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.belletra.f3d.debug.ZLog;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.UUID;

public class DeviceInfo {
	private static final String TAG = "BaseInformation";

	/**
	 * 获取Mac地址
	 * 
	 * @param context
	 * @return
	 */
	public static String getLocalMacAddress(Context context) {
		// Reads the current connection info from WifiManager; the MAC is fetched twice, once for
		// the log and once for the return value.
		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		ZLog.d(TAG, "getLocalMacAddress Mac = " + info.getMacAddress());
		return info.getMacAddress();
	}

	/**
	 * 获取IMSI
	 * 
	 * @param context
	 * @return
	 */
	public static String getMobileIMSI(Context context) {
		TelephonyManager mTelephonyMgr;
		mTelephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// getSubscriberId can return null, for example with no SIM, and this method passes that
		// null through.
		String imsi = mTelephonyMgr.getSubscriberId();
		ZLog.d(TAG, "getMobileIMSI IMSI = " + imsi);
		return imsi;
	}

	/**
	 * 获取运营商名称(CMCC/CUCC/CTCC)
	 * 
	 * @param context
	 * @return
	 */
	public static String getProvidersName(Context context) {
		TelephonyManager mTelephonyMgr;
		mTelephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String ProvidersName = null;
		String IMSI = "";
		// A null subscriber ID becomes "", so none of the prefix checks match and the result stays
		// null.
		if (mTelephonyMgr.getSubscriberId() == null) {
			IMSI = "";
		} else {
			IMSI = mTelephonyMgr.getSubscriberId();
		}

		ZLog.d(TAG, "IMSI = " + IMSI);
		// Matching is by prefix: an IMSI starting "46002" gives "CMCC", "46001" gives "CUCC" and
		// "46003" gives "CTCC"; any other value, including "", returns null.
		if (IMSI.startsWith("46000") || IMSI.startsWith("46002") || IMSI.startsWith("46007")) {
			ProvidersName = "CMCC";
		} else if (IMSI.startsWith("46001")) {
			ProvidersName = "CUCC";
		} else if (IMSI.startsWith("46003")) {
			ProvidersName = "CTCC";
		}
		ZLog.d(TAG, "getProvidersName ProvidersName = " + ProvidersName);
		return ProvidersName;
	}

	/**
	 * 查看当前手机接入方式
	 * 
	 * @param context
	 * @return
	 */

	public static String checkNetworkInfo(Context context) {
		String networkInfo = "NONE";

		ConnectivityManager conMan = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo wifiNet = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo mobileNet = conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

		// WIFI wins: the mobile state is checked only if WIFI is neither CONNECTED nor CONNECTING.
		// getNetworkInfo returns null for a type the device lacks, hence the null checks.
		if (wifiNet != null) {
			// 判断是否正在使用WIFI网络
			NetworkInfo.State wifi = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState(); // 获取网络状态
			if (wifi == NetworkInfo.State.CONNECTED || wifi == NetworkInfo.State.CONNECTING) {
				networkInfo = "WIFI";
			}
		}
		if (mobileNet != null) {
			if ("NONE".equals(networkInfo)) {
				NetworkInfo.State mobile1 = conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
				if (mobile1 == NetworkInfo.State.CONNECTED || mobile1 == NetworkInfo.State.CONNECTING) {
					networkInfo = "MOBILE";
				}
			}
		}
		ZLog.d(TAG, "checkNetworkInfo networkInfo = " + networkInfo);
		return networkInfo;
	}

	/**
	 * 生成随机字符串
	 * 
	 * @return
	 */
	public static String newRandomUUID() {
		String uuidRaw = UUID.randomUUID().toString();
		// 去掉"-"符号
		String uuid = uuidRaw.replaceAll("-", "");
		// The result has 32 hexadecimal characters: the 36-character UUID string minus its four
		// hyphens.
		ZLog.d(TAG, "newRandomUUID uuidRaw = " + uuid);
		return uuid;
	}

	/**
	 * 获取mac地址
	 * 
	 * @return
	 */
	public static String getMac() {
		String str = "";
		String macSerial = null;
		try {
			// Runs cat in a child process and keeps only the first line of its output, trimmed; on
			// IOException the trace is printed and null is returned.
			Process pp = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address ");
			InputStreamReader ir = new InputStreamReader(pp.getInputStream());
			LineNumberReader input = new LineNumberReader(ir);
			// The loop ends at the first non-null line or at end of stream, so empty output leaves
			// macSerial null.
			for (; null != str;) {
				str = input.readLine();
				if (str != null) {
					macSerial = str.trim();// 去空格
					break;
				}
			}
			input.close();
			pp.destroy();
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		ZLog.d(TAG, "getMac macSerial = " + macSerial);
		return macSerial;
	}

	/**
	 * 获取cpu的信息
	 * 
	 * @return
	 */
	public static String getCpu() {
		String str = "";
		String cpuSerial = null;
		try {
			// Same pattern as getMac: only the first line of /proc/cpuinfo is returned, trimmed.
			Process pp = Runtime.getRuntime().exec("cat /proc/cpuinfo");
			InputStreamReader ir = new InputStreamReader(pp.getInputStream());
			LineNumberReader input = new LineNumberReader(ir);
			for (; null != str;) {
				str = input.readLine();
				if (str != null) {
					cpuSerial = str.trim();// 去空格
					break;
				}
			}
			input.close();
			pp.destroy();
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		ZLog.d(TAG, "getCpu cpuSerial = " + cpuSerial);
		return cpuSerial;
	}

	/**
	 * 获取当前设备型号
	 * 
	 * @return
	 */
	public static String getModel() {
		// Spaces become hyphens, so a model "Model X 2" yields "Model-X-2".
		String str = Build.MODEL.replaceAll(" ", "-");
		ZLog.d(TAG, "getModel model = " + str);
		return str;
	}

	/**
	 * 获取sdkLevel
	 * 
	 * @return
	 */
	public static String getSDKLevel() {
		// Build.VERSION.SDK holds the API level as a string.
		String str = Build.VERSION.SDK;
		ZLog.d(TAG, "getSDKLevel version_sdk = " + str);
		return str;
	}

	/**
	 * 获取android版本号
	 * 
	 * @return
	 */
	public static String getAndroidVersion() {
		// Returns the release string the user sees, which differs from the API level that
		// getSDKLevel returns.
		String str = Build.VERSION.RELEASE;
		ZLog.d(TAG, "getSDKLevel version_release = " + str);
		return str;
	}

}
