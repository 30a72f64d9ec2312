/*
 * Starts the CloudWalk front-end liveness check and handles its outcome. startLiveFront configures
 * a Bulider with a fixed action list, the caller's ResultCallBack and a callback that reports a
 * result code back to the builder. When the callback gets a best face and a passing result,
 * getFaceInfo writes the images and feature strings into a timestamped folder on external storage
 * and asks the media scanner to index them. The folder path lives in the static publicFilePath and
 * is copied into Bulider.publicFilePath. The next startLiveFront call passes that stored path to
 * the builder, so it can be null before any successful check.
 */
package com.melvitix.societyinsure.pab.activity.face;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import cn.cloudwalk.libproject.Bulider;
import cn.cloudwalk.libproject.LiveStartActivity;
import cn.cloudwalk.libproject.callback.FrontLiveCallback;
import cn.cloudwalk.libproject.callback.ResultCallBack;
import cn.cloudwalk.libproject.util.FileUtil;

import com.melvitix.societyinsure.pab.application.SysApplication;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 启动前端活体检测,并保存检测得到的人脸图片和特征文件.
 */
public class FaceUtil
{
	private static String licence = "YOUR_CLOUDWALK_LICENCE";
	 
	/**
	 * Set only by getFaceInfo; startLiveFront reads whatever the last successful check left here.
	 */
	private static String publicFilePath;
	/**
	 * Gives a 12-digit stamp from year down to second, so two checks finishing within the same
	 * second write to the same folder.
	 */
	private static SimpleDateFormat sdf = new SimpleDateFormat("yyMMddHHmmss");
	
	/** 前端静默活体传入参数活体动作   1000眨眼 1001张嘴 1003点头 1002摇头   1004无动作静默活体   1005无动作批量人脸检测**/ 
    public static void startLiveFront(final Activity activity,final ResultCallBack back){
        // Action codes follow the comment above; they are handed to setLives in this order.
        ArrayList<Integer> lives = new ArrayList<>();
        lives.add(1005);
        lives.add(1000);
        lives.add(1001);
        lives.add(1004);

        // Declared final so the anonymous callback below can call setFaceResult on the same
        // builder that launched the activity.
        final Bulider bulider = new Bulider();
        bulider.setLicence(licence)
               .setFrontLiveFace(new FrontLiveCallback() {  //活体检测完后返回图片
                   @Override
                   public void onFrontLivessFinished(byte[] bestFace,
                	   String bestFaceFeatures,byte[] nextFace,
                	   String nextFaceFeatures,byte[] clipedBestFace, boolean result) {
                       //静默活体检测成功后返回图片和特征

                if (bestFace == null) {

               	 // A missing best face counts as a failure with code 6, whatever the result flag
               	 // says.
               	 bulider.setFaceResult(SysApplication.getInstance(), 6, 0d, "", "");
                } else if (result) {
                    bulider.setFaceResult(SysApplication.getInstance(), 5, 0d, "", "");
					// This branch is the only one that saves anything; failures report code 6 and
					// write no files.
					getFaceInfo(bestFace, bestFaceFeatures, nextFace, nextFaceFeatures, clipedBestFace);
                    //在此处理图片
                } else {
               	 bulider.setFaceResult(SysApplication.getInstance(), 6, 0d, "", "");
                }
            }
         })
        
           .setResultCallBack(back)
           .isFrontHack(true)      //请使用双目以上设备   单目设备请勿开启
           .isServerLive(false)    //服务器静默活体检测
           .isResultPage(false)
           .setPublicFilePath(publicFilePath)
           .setLives(lives, 3, true, false, 2) //设置活体动作
           .setLiveTime(8)
           .startActivity(activity, LiveStartActivity.class);
    }

    /**
     * Each image is written only when its array is non-null and non-empty. A path joins the scan
     * list only if the file exists after the write. Feature strings are saved as text through
     * getBytes() with the platform charset. The clipped face has no feature file.
     */
    private static void getFaceInfo(byte[] bestFace,String bestFaceFeatures,byte[] nextFace,
    		String nextFaceFeatures,byte[] clipedBestFace) {
    	
    	publicFilePath = Environment.getExternalStorageDirectory().getAbsolutePath()+ File.separator+"cloudwalk"+File.separator+sdf.format(new Date())+"_live";
    	FileUtil.mkDir(publicFilePath);
    	// Mirrors the new folder into the library's static field, so the library sees the same
    	// path as this class.
    	Bulider.publicFilePath = publicFilePath;
    	    	
    	ArrayList<String> albumList = new ArrayList<String>();
        if (bestFace != null && bestFace.length > 0){
            FileUtil.writeByteArrayToFile(bestFace, publicFilePath + File.separator+ "bestface.jpg");
            if (new File(publicFilePath + File.separator + "bestface.jpg").exists()){
                albumList.add(publicFilePath + File.separator + "bestface.jpg");
            }
            if (!TextUtils.isEmpty(bestFaceFeatures)){
                FileUtil.writeByteArrayToFile(bestFaceFeatures.getBytes(),
                        publicFilePath + File.separator + "bestfaceInfo.txt");
            }
        }

        if (nextFace != null && nextFace.length > 0) {
            FileUtil.writeByteArrayToFile(nextFace, publicFilePath + File.separator + "nextface.jpg");
            if (new File(publicFilePath + File.separator + "nextface.jpg").exists()) {
                albumList.add(publicFilePath + File.separator + "nextface.jpg");
            }
            if (!TextUtils.isEmpty(nextFaceFeatures)){
                FileUtil.writeByteArrayToFile(nextFaceFeatures.getBytes(),
                        publicFilePath + File.separator + "nextfaceInfo.txt");
            }
        }

        if (clipedBestFace != null && clipedBestFace.length > 0){
            FileUtil.writeByteArrayToFile(clipedBestFace,
                    publicFilePath + File.separator + "clipedbestface.jpg");
            if (new File(publicFilePath + File.separator + "clipedbestface.jpg").exists()){
                albumList.add(publicFilePath + File.separator + "clipedbestface.jpg");
            }
        }
        // Scans only the images that were confirmed on disk; the text files never reach
        // MediaScannerConnection.
        if (!albumList.isEmpty()){
            String[] path = new String[albumList.size()];
            for (int i = 0; i < albumList.size(); i++){
                path[i] = new File(albumList.get(i)).getAbsolutePath();
            }
            MediaScannerConnection.scanFile( SysApplication.getInstance(),
                    path, null, null);
        }

        // Also broadcasts a scan request for the folder itself. It is sent even when no image was
        // written, because the folder was already created.
        Uri uri = Uri.fromFile(new File(publicFilePath));
        SysApplication.getInstance().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
    }

}
