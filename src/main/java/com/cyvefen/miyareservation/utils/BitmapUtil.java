/*
 * getBitmapByPath reads a file at reduced size, compressImage lowers JPEG quality until the bytes
 * fit a target, and bitmapToBase64 turns an image into text. A caller can chain them in that
 * order. Only the loop in compress chooses a quality; bitmapToBase64 always encodes at 90.
 */
package com.cyvefen.miyareservation.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * Image helpers for the join form, which sends its photos as Base64 text. They decode and encode
 * whole images, so call them off the main thread.
 */
public class BitmapUtil {

    /** The longer side of a decoded image is at most this many pixels. */
    private static final int MAX_SIDE = 1280;
    /** compressImage aims below this many bytes of JPEG. */
    private static final int MAX_BYTES = 200 * 1024;

    /**
     * 根据路径获取图片, sampled down so that neither side is much above 1280 px. Null when the
     * path is empty or not an image.
     */
    public static Bitmap getBitmapByPath(String path) {
        if (path == null || path.isEmpty()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the size into outWidth and outHeight and allocates no pixels.
        // For an unreadable file both are -1, so the loop below stops at once and the second
        // decode returns null.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Example: for a 4000 x 3000 photo, 4000/2 = 2000 is at least 1280, so sample becomes 2.
        // Then 4000/4 = 1000 and 3000/4 = 750 are both below, so the decode runs at about 2000 x
        // 1500.
        while (options.outWidth / (sample * 2) >= MAX_SIDE || options.outHeight / (sample * 2) >= MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        // Doubling keeps the sample a power of two, which the decoder honours exactly.
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 质量压缩: lowers the JPEG quality in steps of 10 (down to 10) until the image is under
     * 200 KB, and returns the image decoded from that JPEG. Null stays null.
     */
    public static Bitmap compressImage(Bitmap image) {
        if (image == null) {
            return null;
        }
        byte[] bytes = compress(image);
        // The returned bitmap carries the JPEG's loss, but its size in memory still depends only
        // on width and height.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * JPEG bytes of the image, Base64 without line breaks; "" for no image.
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        if (bitmap == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /** The JPEG bytes compressImage settles on. */
    static byte[] compress(Bitmap image) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 90;
        image.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // At most nine encodings, at qualities 90 down to 10. The loop stops at the first result
        // of 200 KB or less, or at quality 10 even if that result is still larger.
        while (out.size() > MAX_BYTES && quality > 10) {
            // reset empties the buffer, so each pass holds one JPEG instead of appending to the
            // last one.
            out.reset();
            quality -= 10;
            image.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return out.toByteArray();
    }
}
