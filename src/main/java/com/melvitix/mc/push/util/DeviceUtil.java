/*
 * Reads device and environment facts through Android system services, resources and Build fields,
 * all reached through the Context given at construction. Identity values, screen size, network,
 * root, storage and GPS state are fetched fresh on each call with no caching. The methods share no
 * state besides that Context, so they can be called in any order.
 */
package com.melvitix.mc.push.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.View;

import java.io.IOException;
import java.io.OutputStream;

public class DeviceUtil {
	/**
	 * Context used for every system-service and resource lookup; set once by the constructor.
	 */
	public Context mContext;

	public DeviceUtil(Context context) {
		super();
		mContext = context;
	}

	/**
	 * 获取终端名称<br>
	 * 
	 * @return 终端名称
	 */
	public String getModel() {
		return Build.MODEL;
	}

	/**
	 * 获取MAC地址 <br>
	 * 
	 * @return mac地址
	 */

	public String getMac() {
		WifiManager wm = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wi = wm.getConnectionInfo();
		return wi.getMacAddress();
	}

	/**
	 * Parses the legacy string SDK field; returns 0 if it is not a number.
	 */
	public int getAndroidSDKVersion() {
		int version = 0;
		try {
			version = Integer.parseInt(Build.VERSION.SDK);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return version;
	}

	/**
	 * 获取IMEI <br>
	 * 
	 * @return IMEI
	 */
	public String getDeviceIMEI() {
		TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getDeviceId();

	}

	/**
	 * 获取手机号码 <br>
	 * 
	 * @return 手机号码
	 */
	public String getMobile() {
		TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getLine1Number();
	}

	/**
	 * 获取屏幕 <br>
	 * 
	 * @return 屏幕分辩率
	 */
	public String getDisplayMetrics() {
		// Joins width and height with an asterisk, e.g. 1080 by 1920 pixels gives "1080*1920".
		DisplayMetrics dm = new DisplayMetrics();
		dm = mContext.getResources().getDisplayMetrics();
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		return String.valueOf(screenWidth)+"*"+String.valueOf(screenHeight);
	}
	/**
	 * 获取屏幕高度<br>
	 */
	public int getDisplayMetricsHeight() {
		DisplayMetrics dm = new DisplayMetrics();
		dm = mContext.getResources().getDisplayMetrics();
		return dm.heightPixels;
	}
	/**
	 * 获取屏幕宽度<br>
	 */
	public int getDisplayMetricsWidth() {
		DisplayMetrics dm = new DisplayMetrics();
		dm = mContext.getResources().getDisplayMetrics();
		return dm.widthPixels;
	}
	/**
	 * 获取网络是否可用 <br>
	 * 出现异常时视为可用
	 */
	public boolean IsNetWork() {
		boolean Wifi = false;
		boolean Net = false;
		try {
			ConnectivityManager cwjManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
			// A null Wi-Fi NetworkInfo throws here and falls to the catch, while the mobile entry
			// is null-checked so a missing one just leaves Net false.
			if (cwjManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED) {
				Wifi = true;
			}
			NetworkInfo mobile = cwjManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if (mobile != null && mobile.getState() == NetworkInfo.State.CONNECTED) {
				Net = true;
			}
			if (Wifi || Net) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {

			return true;
		}
	}
	/**
	 * Renders the decor view into its drawing cache, crops it from the top-left corner to the
	 * default display's width and height, and drops the cache only after the crop is made.
	 */
	public Bitmap getScreenShot(Activity activity) {
		View v = activity.getWindow().getDecorView();
		v.setDrawingCacheEnabled(true);
		v.buildDrawingCache();
		Bitmap drawingCache = v.getDrawingCache();	
		// 获取状态栏高度
		Rect frame = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		int statusBarHeight = frame.top;
		
		// 按屏幕宽和高截取
		Bitmap b = Bitmap.createBitmap(drawingCache, 0, 0,activity.getWindowManager().getDefaultDisplay().getWidth(),
				activity.getWindowManager().getDefaultDisplay().getHeight());
		v.destroyDrawingCache();
		return b;
	}

	/**
	 * 获取root权限 <br>
	 * 
	 * @return root权限是否开启
	 */
	public boolean isRoot() {
		boolean isRoot = false;
		try {
			// Starting su throws IOException when it cannot be run, leaving isRoot false; if the
			// process starts, a non-null stdin marks the device as rooted.
			Process process = Runtime.getRuntime().exec("su");
			OutputStream os = process.getOutputStream();
			if (os != null) {
				isRoot = true;
			}
			// The streams are closed and the process destroyed in finally, so the su process does
			// not stay alive even if a close throws.
			try {
				if (os != null) {
					os.close();
				}
				process.getInputStream().close();
				process.getErrorStream().close();
			} finally {
				process.destroy();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return isRoot;
	}

	/**
	 * 判断是否有SD卡<br>
	 * 
	 * @return 是否有SD卡
	 */
	public boolean isSDCard() {
		String status = Environment.getExternalStorageState();
		// Only the fully mounted state counts; read-only or unmounted storage returns false.
		if (!status.equals(Environment.MEDIA_MOUNTED)) {
			return false;
		}
		return true;
	}

	/**
	 * 判断GPS是否开启 <br>
	 * 
	 * 
	 * @return 是否GPS开启
	 */
	public boolean isoOenGPS() {
		LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
		// Checks whether the GPS provider is enabled in settings, not whether a location fix
		// exists.
		if (locationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)) {
			return true;
		}

		return false;
	}
	
	public String getUniqueID() {
		// Appends one digit per Build field to "MC": each hashCode modulo 10 lies in -9..9, so
		// negatives print with a minus, e.g. -17 % 10 gives "-7".
		String m_szDevIDShort = "MC" + (Build.BOARD.hashCode() % 10)
				+ (Build.BRAND.hashCode() % 10)
				+ (Build.DEVICE.hashCode() % 10)
				+ (Build.DISPLAY.hashCode() % 10)
				+ (Build.HOST.hashCode() % 10)
				+ (Build.ID.hashCode() % 10)
				+ (Build.MODEL.hashCode() % 10)
				+ (Build.PRODUCT.hashCode() % 10)
				+ (Build.TAGS.hashCode() % 10)
				+ (Build.TYPE.hashCode() % 10)
				+ (Build.USER.hashCode() % 10)
				+ (Build.MANUFACTURER.hashCode() % 10)
				+ (Build.FINGERPRINT.hashCode() % 10);
		// Removing the minus signs leaves 13 digits after MC, identical on devices with identical
		// Build values.
		return m_szDevIDShort.replaceAll("-" , "");
	}
	
	/** 获取设备类型 */
	public String getDeviceType() {
		return "android";
	}
}
