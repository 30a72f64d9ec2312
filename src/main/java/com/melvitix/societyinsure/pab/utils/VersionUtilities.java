/*
 * Reads this package's versionName from the PackageManager and returns "" when it is null or the
 * lookup throws, for example NameNotFoundException.
 */
package com.melvitix.societyinsure.pab.utils;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * 应用版本。
 */
public class VersionUtilities {

    /** 版本名(versionName); 取不到时为 "" */
    public static String getVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }
}
