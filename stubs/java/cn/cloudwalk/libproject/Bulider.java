// A small stand-in for the face-capture library's builder (the name keeps the library's
// spelling, as the app imports it), written for this app.
// It keeps the settings and callbacks of one capture and starts the capture screen
// (LiveStartActivity), which reaches this builder through current(). No liveness is computed:
// the licence, actions and timing are kept only. setFaceResult hands the captured face to the
// ResultCallBack and ends the capture.
package cn.cloudwalk.libproject;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.cloudwalk.libproject.callback.FrontLiveCallback;
import cn.cloudwalk.libproject.callback.ResultCallBack;

import java.util.ArrayList;
import java.util.HashMap;

public class Bulider {

    /** Result code for a capture that produced a face (as FaceUtil uses it). */
    public static final int FACE_RESULT_OK = 5;

    /** Where the app keeps the face files of the last capture. */
    public static String publicFilePath;

    private static Bulider current;

    private String licence;
    private FrontLiveCallback frontLiveCallback;
    private ResultCallBack resultCallBack;
    private boolean frontHack;
    private boolean serverLive;
    private boolean resultPage;
    private ArrayList<Integer> lives;
    private int liveCount;
    private int liveTime;
    private byte[] face;

    public Bulider setLicence(String licence) {
        this.licence = licence;
        return this;
    }

    public Bulider setFrontLiveFace(FrontLiveCallback callback) {
        this.frontLiveCallback = callback;
        return this;
    }

    public Bulider setResultCallBack(ResultCallBack callback) {
        this.resultCallBack = callback;
        return this;
    }

    public Bulider isFrontHack(boolean frontHack) {
        this.frontHack = frontHack;
        return this;
    }

    public Bulider isServerLive(boolean serverLive) {
        this.serverLive = serverLive;
        return this;
    }

    public Bulider isResultPage(boolean resultPage) {
        this.resultPage = resultPage;
        return this;
    }

    public Bulider setPublicFilePath(String path) {
        publicFilePath = path;
        return this;
    }

    /** The liveness actions and their count; the remaining flags are kept by the library, unused here. */
    public Bulider setLives(ArrayList<Integer> lives, int liveCount, boolean random, boolean rerun, int failCount) {
        this.lives = lives;
        this.liveCount = liveCount;
        return this;
    }

    public Bulider setLiveTime(int seconds) {
        this.liveTime = seconds;
        return this;
    }

    /** Starts the capture screen for this builder. */
    public void startActivity(Activity activity, Class<?> captureActivity) {
        current = this;
        face = null;
        activity.startActivity(new Intent(activity, captureActivity));
    }

    /** The builder of the capture in progress, or null. */
    static Bulider current() {
        return current;
    }

    /** Called by LiveStartActivity with the picture taken (JPEG bytes), or null if none. */
    void onCaptured(byte[] jpeg) {
        face = jpeg;
        if (frontLiveCallback != null) {
            frontLiveCallback.onFrontLivessFinished(jpeg, null, null, null, jpeg, jpeg != null);
        } else {
            setFaceResult(null, jpeg != null ? FACE_RESULT_OK : 0, 0d, "", "");
        }
    }

    /**
     * Ends the capture: the ResultCallBack gets success (code FACE_RESULT_OK with a face), the
     * score given, the code and the face bytes (empty without a face). Only the first call of a
     * capture reports.
     */
    public void setFaceResult(Context context, int resultCode, double score, String sessionId, String extInfo) {
        ResultCallBack callBack = resultCallBack;
        if (current == this) {
            current = null;
        }
        resultCallBack = null;
        if (callBack == null) {
            return;
        }
        boolean success = resultCode == FACE_RESULT_OK && face != null;
        byte[] bytes = face != null ? face : new byte[0];
        HashMap<Integer, byte[]> faces = new HashMap<Integer, byte[]>();
        if (face != null) {
            faces.put(0, face);
        }
        callBack.result(success, false, success ? "人脸采集成功" : "未采集到人脸照片", score, resultCode,
                bytes, bytes, faces);
    }
}
