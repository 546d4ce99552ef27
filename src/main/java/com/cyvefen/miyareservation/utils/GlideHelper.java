package com.cyvefen.miyareservation.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.cyvefen.miyareservation.R;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Image loading through Glide. A null or empty url, or one that fails, shows the error image.
 * A path or url may be remote, a local file path or a content uri.
 */
public class GlideHelper {

    /** Base of the server-relative photo names (loadWithHead). */
    private static final String IMAGE_HEAD = "https://www.booking-app.example/upload/images/photoList/";

    /** 加载图片 */
    public static void loadFull(Context context, ImageView imageView, String url) {
        RequestManager manager = with(context);
        if (manager == null) {
            return;
        }
        manager.load(url)
                .apply(new RequestOptions().placeholder(R.mipmap.error).error(R.mipmap.error).fallback(R.mipmap.error))
                .into(imageView);
    }

    /** 加载本地资源图片 */
    public static void loadFullInteger(Context context, ImageView imageView, Integer resId) {
        RequestManager manager = with(context);
        if (manager == null) {
            return;
        }
        manager.load(resId)
                .apply(new RequestOptions().error(R.mipmap.error).fallback(R.mipmap.error))
                .into(imageView);
    }

    /** 加载圆形头像 */
    public static void loadAvatar(Context context, ImageView imageView, String url) {
        RequestManager manager = with(context);
        if (manager == null) {
            return;
        }
        manager.load(url)
                .apply(new RequestOptions().transform(new CircleCrop())
                        .placeholder(R.mipmap.error).error(R.mipmap.error).fallback(R.mipmap.error))
                .into(imageView);
    }

    /**
     * 加载服务器图片: a bare photo name is put behind the photo-list base url; a full url, a file
     * path or a uri is loaded as it is.
     */
    public static void loadWithHead(Context context, ImageView imageView, String url) {
        loadFull(context, imageView, withHead(url));
    }

    /** 加载圆角图片, radius in pixels */
    public static void loadWithRadius(Context context, ImageView imageView, String url, int radius) {
        RequestManager manager = with(context);
        if (manager == null) {
            return;
        }
        manager.load(url)
                .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(Math.max(radius, 1)))
                        .placeholder(R.mipmap.error).error(R.mipmap.error).fallback(R.mipmap.error))
                .into(imageView);
    }

    /** 加载模糊背景 */
    public static void loadMBL(Context context, ImageView imageView, String url) {
        RequestManager manager = with(context);
        if (manager == null) {
            return;
        }
        manager.load(url)
                .apply(new RequestOptions().transform(new CenterCrop(), new BlurTransformation())
                        .error(R.mipmap.error).fallback(R.mipmap.error))
                .into(imageView);
    }

    public static String withHead(String url) {
        if (url == null || url.isEmpty()) {
            return url;
        }
        if (url.contains("://") || url.startsWith("/")) {
            return url;
        }
        return IMAGE_HEAD + url;
    }

    /** Null for an activity that is already gone, where Glide refuses to start a load. */
    private static RequestManager with(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isDestroyed() || activity.isFinishing()) {
                return null;
            }
        }
        return Glide.with(context);
    }

    /**
     * Blurs by shrinking the image eight times and running a box blur over it twice; the view
     * scales it back up.
     */
    private static class BlurTransformation extends BitmapTransformation {
        private static final String ID = "com.cyvefen.miyareservation.utils.GlideHelper.Blur";
        private static final byte[] ID_BYTES = ID.getBytes(Charset.forName("UTF-8"));
        private static final int SAMPLING = 8;
        private static final int RADIUS = 4;

        @Override
        protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
            int width = Math.max(1, toTransform.getWidth() / SAMPLING);
            int height = Math.max(1, toTransform.getHeight() / SAMPLING);
            Bitmap small = Bitmap.createScaledBitmap(toTransform, width, height, true);
            if (small == toTransform || !small.isMutable()) {
                small = small.copy(Bitmap.Config.ARGB_8888, true);
            }
            int[] pixels = new int[width * height];
            small.getPixels(pixels, 0, width, 0, 0, width, height);
            for (int pass = 0; pass < 2; pass++) {
                boxBlur(pixels, width, height, true);
                boxBlur(pixels, width, height, false);
            }
            small.setPixels(pixels, 0, width, 0, 0, width, height);
            return small;
        }

        /** One box-blur pass along the rows (horizontal) or the columns. */
        private static void boxBlur(int[] pixels, int width, int height, boolean horizontal) {
            int lines = horizontal ? height : width;
            int length = horizontal ? width : height;
            int[] line = new int[length];
            for (int l = 0; l < lines; l++) {
                for (int i = 0; i < length; i++) {
                    line[i] = pixels[horizontal ? l * width + i : i * width + l];
                }
                for (int i = 0; i < length; i++) {
                    int a = 0, r = 0, g = 0, b = 0, n = 0;
                    for (int k = Math.max(0, i - RADIUS); k <= Math.min(length - 1, i + RADIUS); k++) {
                        int c = line[k];
                        a += c >>> 24;
                        r += (c >> 16) & 0xff;
                        g += (c >> 8) & 0xff;
                        b += c & 0xff;
                        n++;
                    }
                    pixels[horizontal ? l * width + i : i * width + l] =
                            ((a / n) << 24) | ((r / n) << 16) | ((g / n) << 8) | (b / n);
                }
            }
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof BlurTransformation;
        }

        @Override
        public int hashCode() {
            return ID.hashCode();
        }

        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
            messageDigest.update(ID_BYTES);
        }
    }
}
