// A small stand-in for the face-capture library's capture callback, written for this app.
// LiveStartActivity calls it once with the captured face (JPEG bytes; no features are
// computed, so the feature strings are null) and result true, or with nulls and false when
// no picture was taken.
package cn.cloudwalk.libproject.callback;

public interface FrontLiveCallback {

    void onFrontLivessFinished(byte[] bestFace, String bestFaceFeatures, byte[] nextFace,
                               String nextFaceFeatures, byte[] clipedBestFace, boolean result);
}
