/*
 * Reads device facts for the stored Context: hardware model, Wi-Fi MAC, IMEI, phone number, screen
 * size, SDK level, network, root, storage and GPS state. It also builds a screenshot of a given
 * Activity. Most methods fetch a system service or the display metrics from mContext on each call
 * and keep no cached state. The constructor must therefore get a usable Context before any
 * instance method runs. The results are returned as raw values, so callers handle any null that
 * the platform returns.
 */
package com.melvitix.societyinsure.pab.utils;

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

public class DeviceUtil {

    /**
     * Set once by the constructor and used by every lookup that needs a system service or
     * resources.
     */
    public Context mContext;

    public DeviceUtil(Context context) {
        mContext = context;
    }

    public String getModel() {
        return android.os.Build.MODEL;
    }

    public String getMac() {
        WifiManager wifi = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        // Returns whatever the platform reports for the current connection, with no check or
        // formatting.
        return info.getMacAddress();
    }

    public int getAndroidSDKVersion() {
        int version = 0;
        try {
            // Build.VERSION.SDK is a numeric string, for example "19", which parses to 19; if
            // parsing fails the method returns 0.
            version = Integer.parseInt(android.os.Build.VERSION.SDK);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return version;
    }

    public String getDeviceIMEI() {
        TelephonyManager telephonemanage = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        // Passes the platform value through unchanged, so a null from the platform reaches the
        // caller.
        return telephonemanage.getDeviceId();
    }

    public String getMobile() {
        TelephonyManager phoneMgr = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        return phoneMgr.getLine1Number();
    }

    public String getDisplayMetrics() {
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        // Joins width and height with an asterisk, for example 1080 and 1920 give "1080*1920".
        return String.valueOf(screenWidth) + "*" + String.valueOf(screenHeight);
    }

    public int getDisplayMetricsHeight() {
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    public int getDisplayMetricsWidth() {
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public boolean IsNetWork() {
        // any failure while querying the network state counts as connected
        boolean isNet = true;
        try {
            ConnectivityManager manager = (ConnectivityManager) mContext
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo.State wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
            NetworkInfo mobileInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            // Devices without a mobile radio can return null here; a null state never equals
            // CONNECTED, so Wi-Fi alone then decides the result.
            NetworkInfo.State gprs = mobileInfo != null ? mobileInfo.getState() : null;
            if (wifi == NetworkInfo.State.CONNECTED || gprs == NetworkInfo.State.CONNECTED) {
                isNet = true;
            } else {
                isNet = false;
            }
        } catch (Exception e) {

        }
        return isNet;
    }

    public Bitmap getScreenShot(Activity activity) {
        View view = activity.getWindow().getDecorView();
        // The decor view covers the whole window, so enabling and building its drawing cache gives
        // a bitmap of everything currently drawn.
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap b1 = view.getDrawingCache();
        /* 获取状态栏高度 */
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int statusHeight = frame.top;
        /* 获取屏幕长和高 */
        int width = activity.getWindowManager().getDefaultDisplay().getWidth();
        int height = activity.getWindowManager().getDefaultDisplay().getHeight();

        // Crops from the top-left corner to the default display's width and height, so the status
        // bar area is included.
        Bitmap b = Bitmap.createBitmap(b1, 0, 0, width, height);
        // The crop runs before the cache is destroyed because b1 belongs to that cache.
        view.destroyDrawingCache();
        return b;
    }

    public String getDeviceType() {
        return "android";
    }

    /**
     * 判断是否root
     */
    public boolean isRoot(){
        boolean flag = false;
        try {
            // Starting "su" throws IOException when no such command can be run, which leaves flag
            // false; a started process gives true and is destroyed right away.
            Process process = Runtime.getRuntime().exec("su");
            if (process.getOutputStream() != null) {
                flag = true;
            }
            process.destroy();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return  flag;
    }

    /**
     * sd卡是否存在
     */
    public boolean isSDCard(){
        String state = Environment.getExternalStorageState();
        // Only the fully mounted state counts; a read-only mount or an absent card returns false.
        if(Environment.MEDIA_MOUNTED.equals(state)){
            return true;
        }
        return false;
    }

    /**
     * gps 是否被激活
     */
    public boolean isoOenGPS(){
        LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        // Reports whether the GPS provider is switched on in settings, not whether a position fix
        // exists.
        if(manager.isProviderEnabled(LocationManager.GPS_PROVIDER)){
            return true;
        }
        return false;
    }

}
