/*
 * Hands an existing apk to the system installer through an ACTION_VIEW intent, using a
 * FileProvider content URI on API 24 and up, or a file URI before that or when the provider lookup
 * fails.
 */
package com.melvitix.societyinsure.pab.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * 应用相关工具: 把下载好的安装包交给系统安装程序。
 */
public class AppUtils {

    public static final String APK_MIME_TYPE = "application/vnd.android.package-archive";

    /**
     * 安装 apk。Android 7.0 起用 FileProvider(authority = 包名 + ".fileprovider")提供文件,
     * 未声明该 provider 时退回 file:// 地址。
     */
    public static void installApplication(Context context, File apk) {
        if (context == null || apk == null || !apk.exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is required because context may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = null;
        if (Build.VERSION.SDK_INT >= 24) {
            try {
                uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk);
                // The read grant is needed only for the content URI, so the installer can open the
                // file.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } catch (Exception e) {
                Logger.i("AppUtils", "no FileProvider for " + apk + ": " + e);
            }
        }
        if (uri == null) {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, APK_MIME_TYPE);
        // A failure to start, such as no installer activity, is logged, not thrown.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Logger.i("AppUtils", "install failed: " + e);
        }
    }
}
