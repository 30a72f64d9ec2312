/*
 * Streams a URL to a file on the calling thread. Progress in kilobytes goes to an optional dialog
 * through a main-looper Handler, because the dialog may only be changed on the UI thread. The file
 * comes back only when the reply is 200 and, if the server sent a length, every byte arrived;
 * other replies give null. I/O errors propagate after the streams and the connection are closed.
 */
package com.melvitix.societyinsure.pab.utils;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载文件(安装包等)到指定路径, 下载时更新进度框(单位 KB)。须在后台线程调用。
 */
public class DownloadManagerUtils {

    /**
     * Bound to the main looper, so posts reach the UI thread whichever thread runs the download.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * @param url          下载地址
     * @param absolutePath 保存的完整路径
     * @param pd           进度框, 可为 null
     * @return 下载好的文件; 服务器没有返回文件(非 200)时为 null
     * @throws Exception 网络或写文件出错
     */
    public static File download(String url, String absolutePath, final ProgressDialog pd) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(30000);
        // HttpURLConnection follows redirects only within one protocol, so an http-to-https
        // redirect ends up as a non-200 code.
        conn.setInstanceFollowRedirects(true);
        InputStream in = null;
        OutputStream out = null;
        File file = new File(absolutePath);
        try {
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Logger.i("DownloadManagerUtils", "download " + url + " answered " + conn.getResponseCode());
                return null;
            }
            // The value is -1 when the length is unknown, which skips both setting the maximum and
            // the completeness check.
            final int total = conn.getContentLength();
            if (pd != null && total > 0) {
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        // Example: 2,500,000 bytes gives a maximum of 2441; the floor of 1 stops a
                        // file under 1024 bytes from getting a maximum of 0.
                        pd.setMax(Math.max(1, total / 1024));
                    }
                });
            }
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) {
                // If this fails, the FileOutputStream below throws.
                dir.mkdirs();
            }
            in = conn.getInputStream();
            out = new FileOutputStream(file);
            byte[] buf = new byte[8192];
            int len;
            long done = 0;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
                done += len;
                if (pd != null) {
                    // A final copy is taken because the Runnable runs later, after done has moved
                    // on.
                    final int kb = (int) (done / 1024);
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            pd.setProgress(kb);
                        }
                    });
                }
            }
            out.flush();
            // A short body is deleted and reported as null, so no truncated file is handed on.
            if (total > 0 && done != total) {
                Logger.i("DownloadManagerUtils", "download " + url + " incomplete: " + done + "/" + total);
                file.delete();
                return null;
            }
            return file;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
            // Closed in finally, so the connection is released on success, on null returns and on
            // exceptions alike.
            conn.disconnect();
        }
    }
}
