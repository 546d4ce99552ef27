package com.cyvefen.miyareservation.utils;

import android.graphics.Bitmap;
import android.util.Base64;

/**
 * Turns a picked photo into the text the join application carries.
 */
public class FileHelper {

    /**
     * The image as JPEG (compressed below about 200 KB, like BitmapUtil.compressImage), Base64
     * without line breaks; "" when there is no image.
     */
    public static String getPicList_one(Bitmap bitmap) {
        if (bitmap == null) {
            return "";
        }
        return Base64.encodeToString(BitmapUtil.compress(bitmap), Base64.NO_WRAP);
    }
}
