// A small stand-in for the face-capture library's final result callback, written for this app.
// Bulider.setFaceResult calls it: success, whether a result page was open (always false),
// a message, a score (as given to setFaceResult), the result code, the face JPEG bytes (twice:
// both image slots the app reads) and the faces by index. Without a picture the byte arrays
// are empty.
package cn.cloudwalk.libproject.callback;

import java.util.HashMap;

public interface ResultCallBack {

    void result(boolean success, boolean isResultPageOpen, String message, double score, int resultCode,
                byte[] face, byte[] bestFace, HashMap<Integer, byte[]> faces);
}
