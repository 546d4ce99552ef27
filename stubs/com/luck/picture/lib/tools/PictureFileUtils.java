// Device stand-in for PictureSelector's PictureFileUtils (the image picker library); nothing is sent.
package com.luck.picture.lib.tools;

import android.content.Context;

import java.io.File;

/** The picker's cache: the copies PictureSelector.obtainMultipleResult makes of picked images. */
public final class PictureFileUtils {
    private static final String CACHE_DIR = "picture_selector";

    /** The folder under the app's cache where picked images are copied. */
    public static File getCacheDir(Context context) {
        return new File(context.getCacheDir(), CACHE_DIR);
    }

    /** Deletes the copies of picked images. */
    public static void deleteCacheDirFile(Context context) {
        File[] files = getCacheDir(context).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            file.delete();
        }
    }
}
