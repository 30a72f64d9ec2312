/*
 * The work is split across two threads. The download runs on ThreadPool. The UI thread is used
 * only to dismiss the dialog and to toast on failure. Installation and the caller's callback run
 * on the pool thread itself, without waiting for that posted UI step.
 */
package com.melvitix.societyinsure.pab.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Environment;
import android.text.TextUtils;

import com.melvitix.societyinsure.pab.common.Common;

import java.io.File;

/**
 * 下载并安装一个应用(合作方客户端等): 显示下载进度框, 后台下载 apk,
 * 完成后交给系统安装程序并回调调用者; 失败时提示, 不回调。
 */
public class UpdateFile {

    /** 已交给安装程序(在后台线程回调) */
    public interface InstallCallBack {
        void callback();
    }

    private final Activity activity;

    public UpdateFile(Activity activity) {
        this.activity = activity;
    }

    /**
     * @param url      下载地址
     * @param title    进度框标题, 可为空
     * @param message  进度框文字
     * @param fileName 保存的文件名
     * @param callBack 开始安装后回调
     */
    public void downloadFile(final String url, String title, String message, final String fileName,
                             final InstallCallBack callBack) {
        final ProgressDialog pd = new ProgressDialog(activity);
        if (!TextUtils.isEmpty(title)) {
            pd.setTitle(title);
        }
        pd.setMessage(message);
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // Not cancelable, so the dialog stays up until the UI runnable below dismisses it.
        pd.setCancelable(false);
        pd.show();
        final File file = new File(downloadDir(), fileName);
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Stays null when the download throws; both branches below read failure from that
                // null.
                File apk = null;
                try {
                    // pd is passed along with the target path, and the returned File is the one
                    // handed to the installer.
                    apk = DownloadManagerUtils.download(url, file.getAbsolutePath(), pd);
                } catch (Exception e) {
                    Logger.i("UpdateFile", "download " + url + ": " + e);
                }
                final File result = apk;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (pd.isShowing()) {
                            pd.dismiss();
                        }
                        if (result == null) {
                            Common.ToastCsii(activity, "下载失败，请稍后再试");
                        }
                    }
                });
                // Runs on the pool thread, independently of the posted UI runnable. The callback
                // fires only after a download that returned a file.
                if (result != null) {
                    AppUtils.installApplication(activity, result);
                    if (callBack != null) {
                        callBack.callback();
                    }
                }
            }
        });
    }

    /** 应用自己的下载目录, 没有外部存储时用内部存储 */
    private File downloadDir() {
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // getExternalFilesDir returns null when external storage is unavailable; in that case a
        // "download" folder under the internal files dir is used.
        if (dir == null) {
            dir = new File(activity.getFilesDir(), "download");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
