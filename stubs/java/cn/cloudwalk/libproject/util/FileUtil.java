// A small stand-in for the face-capture library's file helper, written for this app:
// makes a directory and writes bytes to a file; failures are logged, not thrown.
package cn.cloudwalk.libproject.util;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class FileUtil {

    private static final String TAG = "FileUtil";

    private FileUtil() {
    }

    public static boolean mkDir(String path) {
        if (path == null) {
            return false;
        }
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }

    public static boolean writeByteArrayToFile(byte[] data, String path) {
        if (data == null || path == null) {
            return false;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(path);
            out.write(data);
            return true;
        } catch (IOException e) {
            Log.w(TAG, "cannot write " + path + ": " + e.getMessage());
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    // nothing to do
                }
            }
        }
    }
}
