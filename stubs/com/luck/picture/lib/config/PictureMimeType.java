// Device stand-in for PictureSelector's PictureMimeType (the image picker library); nothing is sent.
package com.luck.picture.lib.config;

/** The kinds of media the gallery can be opened for; the app only asks for images. */
public final class PictureMimeType {
    private static final int TYPE_IMAGE = 1;

    public static int ofImage() {
        return TYPE_IMAGE;
    }
}
