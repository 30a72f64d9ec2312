// A small stand-in for the face-capture library's capture screen, written for this app.
// It takes one picture through the platform camera (MediaStore.ACTION_IMAGE_CAPTURE), turns the
// thumbnail the camera returns in the extra "data" into JPEG bytes and hands them to the
// builder that started it as the face. No liveness is computed. No picture (cancelled, no
// camera app, no thumbnail) is reported through the same callbacks as a failed capture.
package cn.cloudwalk.libproject;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;

public class LiveStartActivity extends Activity {

    private static final int REQUEST_CAPTURE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return; // the camera is already open
        }
        try {
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAPTURE);
        } catch (ActivityNotFoundException e) {
            finishWith(null);
        } catch (SecurityException e) {
            finishWith(null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAPTURE) {
            return;
        }
        byte[] jpeg = null;
        if (resultCode == RESULT_OK && data != null && data.getExtras() != null) {
            Object thumb = data.getExtras().get("data");
            if (thumb instanceof Bitmap) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                if (((Bitmap) thumb).compress(Bitmap.CompressFormat.JPEG, 90, out) && out.size() > 0) {
                    jpeg = out.toByteArray();
                }
            }
        }
        finishWith(jpeg);
    }

    private void finishWith(byte[] jpeg) {
        finish();
        Bulider bulider = Bulider.current();
        if (bulider != null) {
            bulider.onCaptured(jpeg);
        }
    }
}
