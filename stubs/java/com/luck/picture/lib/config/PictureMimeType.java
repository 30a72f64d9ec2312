// A small stand-in for the picture-selector library's media types, written for this app.
package com.luck.picture.lib.config;

public final class PictureMimeType {

    /** Pick images. */
    public static final int TYPE_IMAGE = 1;

    private PictureMimeType() {
    }

    public static int ofImage() {
        return TYPE_IMAGE;
    }
}
