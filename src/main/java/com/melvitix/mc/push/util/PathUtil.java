/*
 * Resolves the per-type folders under external storage, with one shared instance serving all
 * callers. Each getter builds the path anew and creates the folder, with its parents, when it is
 * missing.
 */
package com.melvitix.mc.push.util;

import android.os.Environment;

import java.io.File;

/**
 * 收到的图片、语音、视频和文件在本地的保存目录（外部存储下的 MessageCenter/ 各子目录），用到时才建目录。
 */
public class PathUtil {

    private static final String ROOT = "MessageCenter";

    private static PathUtil instance = new PathUtil();

    public static PathUtil getInstance() {
        return instance;
    }

    public File getImagePath() {
        return dir("image");
    }

    public File getVoicePath() {
        return dir("voice");
    }

    public File getVideoPath() {
        return dir("video");
    }

    public File getFilePath() {
        return dir("file");
    }

    private File dir(String name) {
        // For images this gives <external storage>/MessageCenter/image.
        File dir = new File(Environment.getExternalStorageDirectory(), ROOT + "/" + name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
