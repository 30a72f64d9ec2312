/*
 * Static helpers for blank checks, running-service lookup, network classification and a device id.
 * getNetWorkType and getNetworkClass share one code scheme: "0" for WiFi, and "2", "3" or "4" for
 * cellular generations. getDeviceIMEI builds on getUniqueID.
 */
package com.melvitix.mc.push.util;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.util.List;

public class Util {

	/**
	 * 判断字符串是否为null或空白
	 * 
	 * @param s
	 */
	public static boolean isNullOrEmpty(String s) {
		// Trimming makes a string of only spaces count as empty.
		if (s == null || s.trim().length() == 0) {
			return true;
		}
		else {
			return false;
		}
	}
	
	/**
	 * 判断数组中是否有null或者""
	 * @param strs
	 * @return
	 */
	public static boolean isNullOrEmpty(Object strs) {
		// For an array, this is true if any element is null or exactly "". An empty array gives
		// false. Any other value is true only for null or exactly "", with no trimming. A String
		// typed as String goes to the overload above.
		boolean contains = false;
		if (strs instanceof Object[]) {
			Object[] array = (Object[]) strs;
			for (int i = 0; i < array.length; i++) {
				if (array[i] == null || "".equals(array[i])) {
					contains = true;
					break;
				}
			}
		}else{
			if (strs == null || "".equals(strs)) {
				contains = true;
			}
		}
		return contains;
	}

	/**
	 * 判断指定类名的服务是否在运行
	 * 
	 * @param context
	 * @param className
	 */
	public static boolean isServiceWork(Context context, String className) {
		boolean isWork = false;
		ActivityManager myAM = (ActivityManager) context.getSystemService(android.content.Context.ACTIVITY_SERVICE);
		// Only up to 50 running services are checked, and the name must match the full class name
		// exactly.
		List<ActivityManager.RunningServiceInfo> myList = myAM.getRunningServices(50);
		if (myList.size() <= 0) {
			return false;
		}
		for (int i = 0; i < myList.size(); i++) {
			String mName = myList.get(i).service.getClassName();
			if (mName.equals(className)) {
				isWork = true;
				break;
			}
		}

		return isWork;
	}

	/**
	 * 获取网络类型
	 * 
	 * @param cx
	 * @return
	 */
	public static String getNetWorkType(Context cx) {
		ConnectivityManager manager = (ConnectivityManager) cx.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager == null) {
			return null;
		}
		// 获取NetworkInfo对象
		NetworkInfo[] networkInfo = manager.getAllNetworkInfo();
		Log.e("the network is", "" + getNetworkClass(cx));
		// The first connected entry decides the result: WiFi gives "0", and any other type is
		// classified by getNetworkClass. It returns null if there is no manager or nothing is
		// connected.
		if (networkInfo != null && networkInfo.length > 0) {
			for (int i = 0; i < networkInfo.length; i++) {
				Log.e("networkInfo[i].getTypeName()=", networkInfo[i].getTypeName());
				if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
					if (networkInfo[i].getTypeName().equals("WIFI")) {
						return "0";
					} else {
						return getNetworkClass(cx);
					}
				}
			}
		}
		return null;
	}

	/**
	 * 获取设备唯一ID
	 * 
	 * @param
	 * @return
	 */
	public static String getDeviceIMEI(Context cx) {

		String pkn = cx.getPackageName();
		String machine = getUniqueID();
		return pkn + machine;
	}

	/**
	 * 获得设备硬件唯一标识号
	 * 
	 * @return 硬件ID
	 */
	public static String getUniqueID() {
		// Because the expression starts with a String, each remainder is appended as text rather
		// than summed. Each remainder lies from -9 to 9, and the 13 fields give "MC" plus one
		// digit per field once the signs are removed.
		String id = "MC"
				+ Build.BOARD.hashCode() % 10 + Build.BRAND.hashCode() % 10
				+ Build.DEVICE.hashCode() % 10 + Build.DISPLAY.hashCode() % 10
				+ Build.HOST.hashCode() % 10 + Build.ID.hashCode() % 10 + Build.MODEL.hashCode() % 10 + Build.PRODUCT.hashCode() % 10 + Build.TAGS.hashCode() % 10 + Build.TYPE.hashCode() % 10 + Build.USER.hashCode() % 10 + Build.MANUFACTURER.hashCode() % 10
				+ Build.FINGERPRINT.hashCode() % 10
		;
		// Negative hash codes leave minus signs, for example -23 % 10 gives "-3". Removing them
		// leaves only digits.
		id = id.replaceAll("-", "");
		return id;
	}

	/**
	 * 获取网络状态。返回网络类型值。
	 * 
	 * @param context
	 * @return
	 */
	public static String getNetworkClass(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// 2G-family types give "2", 3G-family types give "3", and LTE and every other value,
		// unknown included, give "4".
		switch (tm.getNetworkType()) {
		case TelephonyManager.NETWORK_TYPE_GPRS:
		case TelephonyManager.NETWORK_TYPE_EDGE:
		case TelephonyManager.NETWORK_TYPE_CDMA:
		case TelephonyManager.NETWORK_TYPE_1xRTT:
		case TelephonyManager.NETWORK_TYPE_IDEN:// api<8 : replace by 11
			return "2";
		case TelephonyManager.NETWORK_TYPE_UMTS:
		case TelephonyManager.NETWORK_TYPE_EVDO_0:
		case TelephonyManager.NETWORK_TYPE_EVDO_A:
		case TelephonyManager.NETWORK_TYPE_HSDPA:
		case TelephonyManager.NETWORK_TYPE_HSUPA:
		case TelephonyManager.NETWORK_TYPE_HSPA:
		case TelephonyManager.NETWORK_TYPE_EVDO_B:// api<9 : replace by 12
		case TelephonyManager.NETWORK_TYPE_EHRPD: // api<11 : replace by 14
		case TelephonyManager.NETWORK_TYPE_HSPAP: // api<13 : replace by 15
			return "3";
		case TelephonyManager.NETWORK_TYPE_LTE: // api<11 : replace by 13
			return "4";
		}
		return "4";
	}

	/**
	 * 检测网络是否可用
	 * 
	 * @param context
	 * @return
	 */
	public static boolean IsNetWork(Context context) {
		// This is true when WiFi or mobile data is connected.
		boolean available = true;
		try {
			ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			boolean wifi = false;
			boolean net = false;
			wifi = conn.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null && conn.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED;
			net = conn.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && conn.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED;
			if (wifi || net) {
				available = true;
			} else {
				available = false;
			}
		} catch (Exception e) {
			// Any failure, including a missing connectivity service, is treated as the network
			// being available.
			available = true;
		}
		return available;
	}
}
