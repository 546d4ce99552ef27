// Device stand-in for PictureSelector's PictureConfig (the image picker library); nothing is sent.
package com.luck.picture.lib.config;

/** Selection modes given to PictureSelectionModel.selectionMode. */
public final class PictureConfig {
    public static final int SINGLE = 1;
    public static final int MULTIPLE = 2;
}
