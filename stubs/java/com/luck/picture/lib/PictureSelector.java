// A small stand-in for the picture-selector library, written for this app.
// create(activity).openGallery(type).selectionMode(n).forResult(code) starts
// PictureSelectorActivity, which picks through the platform picker and copies each picture
// into the cache directory; obtainMultipleResult(data) reads the picked files back.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {

    /** Result extra: ArrayList<String> of file paths. */
    static final String EXTRA_RESULT_PATHS = "picture_selector_paths";
    /** Request extra: selection mode, 1 = one picture, more = several. */
    static final String EXTRA_SELECTION_MODE = "picture_selector_mode";

    private final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    public SelectionModel openGallery(int mimeType) {
        return new SelectionModel(activity);
    }

    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> out = new ArrayList<LocalMedia>();
        if (data != null) {
            ArrayList<String> paths = data.getStringArrayListExtra(EXTRA_RESULT_PATHS);
            if (paths != null) {
                for (String p : paths) {
                    out.add(new LocalMedia(p));
                }
            }
        }
        return out;
    }

    /** The builder openGallery returns. */
    public static final class SelectionModel {
        private final Activity activity;
        private int selectionMode = 1;

        SelectionModel(Activity activity) {
            this.activity = activity;
        }

        public SelectionModel selectionMode(int mode) {
            this.selectionMode = mode;
            return this;
        }

        public void forResult(int requestCode) {
            Intent intent = new Intent(activity, PictureSelectorActivity.class);
            intent.putExtra(EXTRA_SELECTION_MODE, selectionMode);
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
