// A small stand-in for the picture-selector library's screen, written for this app.
// It opens the platform picker (ACTION_GET_CONTENT, image/*), copies each picked picture into
// the app's cache directory and returns the files' paths (read with
// PictureSelector.obtainMultipleResult). Cancelled or unreadable picks return RESULT_CANCELED.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class PictureSelectorActivity extends Activity {

    private static final int REQUEST_PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return; // the picker is already open
        }
        // This stub picks pictures in the platform's own picker, unlike the picture-selector
        // library, which shows its own album screen for choosing them.
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.setType("image/*");
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        if (getIntent().getIntExtra(PictureSelector.EXTRA_SELECTION_MODE, 1) > 1) {
            pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        try {
            startActivityForResult(pick, REQUEST_PICK);
        } catch (ActivityNotFoundException e) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK) {
            return;
        }
        ArrayList<String> paths = new ArrayList<String>();
        if (resultCode == RESULT_OK && data != null) {
            List<Uri> uris = new ArrayList<Uri>();
            ClipData clip = Build.VERSION.SDK_INT >= 16 ? data.getClipData() : null;
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) {
                    uris.add(clip.getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
            for (Uri uri : uris) {
                String path = copyToCache(uri);
                if (path != null) {
                    paths.add(path);
                }
            }
        }
        if (paths.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            Intent result = new Intent();
            result.putStringArrayListExtra(PictureSelector.EXTRA_RESULT_PATHS, paths);
            setResult(RESULT_OK, result);
        }
        finish();
    }

    /** Copies the picture behind uri to cache/pictures/picture_<time>_<n>.jpg; null on failure. */
    private String copyToCache(Uri uri) {
        if (uri == null) {
            return null;
        }
        File dir = new File(getCacheDir(), "pictures");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        File out = new File(dir, "picture_" + System.currentTimeMillis() + "_" + dir.list().length + ".jpg");
        InputStream in = null;
        OutputStream os = null;
        try {
            in = getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            os = new FileOutputStream(out);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                os.write(buf, 0, n);
            }
            return out.getAbsolutePath();
        } catch (IOException e) {
            out.delete();
            return null;
        } catch (SecurityException e) {
            out.delete();
            return null;
        } finally {
            closeQuietly(in);
            closeQuietly(os);
        }
    }

    private static void closeQuietly(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                // nothing to do
            }
        }
    }
}
