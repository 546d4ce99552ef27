/*
 * Static helpers that load an image into an ImageView with Picasso, each falling back to a bundled
 * drawable when the URL is null or empty. The variants differ in their placeholder and error
 * drawables and in whether a RoundTransform with a given radius is applied. loadHeadImage also
 * picks a woman or man default from a sex code. Each call starts a separate Picasso request with
 * the given context.
 */
package com.cyvefen.miyareservation.model;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.cyvefen.miyareservation.R;
import com.squareup.picasso.Picasso;

public class PicassoHelper {
    public static void loadNoErrImage(Context mContext, String imageUrl, ImageView imageView) {
        // An empty URL loads the error drawable directly. A non-empty URL gets no placeholder or
        // error drawable, so nothing bundled is shown while it loads or if it fails.
        if (TextUtils.isEmpty(imageUrl)) {
            Picasso.with(mContext)
                    .load(R.mipmap.error)
                    .into(imageView);
        } else {
            Picasso.with(mContext)
                    .load(imageUrl).into(imageView);
        }
    }

    /**
     * 自动判断图片路径是否为null
     *
     * @param mContext
     * @param imageUrl
     * @param imageView
     */
    public static void loadImage(Context mContext, String imageUrl, ImageView imageView) {
        // Both branches use the same error drawable as placeholder and error image, so an empty
        // URL and a failed load look the same.
        if (TextUtils.isEmpty(imageUrl)) {
            Picasso.with(mContext)
                    .load(R.mipmap.error)
                    .placeholder(R.mipmap.error)
                    .error(R.mipmap.error)
                    .into(imageView);
        } else {
            Picasso.with(mContext)
                    .load(imageUrl)
                    .placeholder(R.mipmap.error)
                    .error(R.mipmap.error)
                    .into(imageView);
        }
    }

    /**
     * 圆角加载图片
     *
     * @param mContext
     * @param imageUrl
     * @param imageView
     * @param dp        圆角大小
     */
    public static void loadCircularBeadImage(Context mContext, String imageUrl, ImageView imageView, int dp) {
        // The fallbacks differ by branch: an empty URL loads the rounded plain error drawable,
        // while a real URL uses the circular error drawable for both placeholder and failure. The
        // dp value goes to RoundTransform unchanged.
        if (TextUtils.isEmpty(imageUrl)) {
            Picasso.with(mContext)
                    .load(R.mipmap.error)
                    .placeholder(R.mipmap.error)
                    .error(R.mipmap.error)
                    .transform(new RoundTransform(dp))
                    .into(imageView);
        } else {
            Picasso.with(mContext)
                    .load(imageUrl)
                    .placeholder(R.mipmap.err_circular)
                    .error(R.mipmap.err_circular)
                    .transform(new RoundTransform(dp))
                    .into(imageView);
        }
    }

    /**
     * 轮播图广告加载
     *
     * @param mContext
     * @param imageUrl
     * @param imageView
     */
    public static void loadBannerImage(Context mContext, String imageUrl, ImageView imageView) {
        // A null or empty URL goes to Picasso as null, which shows the placeholder.
        Picasso.with(mContext)
                .load(TextUtils.isEmpty(imageUrl) ? null : imageUrl)
                .placeholder(R.mipmap.err_banner_two)
                .error(R.mipmap.err_banner_two)
                .transform(new RoundTransform(20))
                .into(imageView);
    }

    /**
     * Same fallback as the banner loader, but with a RoundTransform radius of 0.
     */
    public static void loadTechnicianImage(Context mContext, String imageUrl, ImageView imageView) {
        Picasso.with(mContext)
                .load(TextUtils.isEmpty(imageUrl) ? null : imageUrl)
                .placeholder(R.mipmap.err_banner_two)
                .error(R.mipmap.err_banner_two)
                .transform(new RoundTransform(0))
                .into(imageView);
    }

    public static void loadHeadImage(Context mContext, String imageUrl, ImageView imageView, String sex) {
        // A null or empty sex code is treated as "1".
        if (TextUtils.isEmpty(sex)) {
            sex = "1";
        }
        // "1" selects the woman defaults and any other value the man defaults. For example, a null
        // sex with an empty URL loads error_woman with radius 10. The empty-URL branches load that
        // drawable directly without placeholder or error settings.
        if (sex.equals("1")) {
            if (TextUtils.isEmpty(imageUrl)) {
                Picasso.with(mContext)
                        .load(R.mipmap.error_woman)
                        .transform(new RoundTransform(10))
                        .into(imageView);
            } else {
                Picasso.with(mContext)
                        .load(imageUrl)
                        .placeholder(R.mipmap.error_woman)
                        .error(R.mipmap.error_woman)
                        .transform(new RoundTransform(10))
                        .into(imageView);
            }
        } else {
            if (TextUtils.isEmpty(imageUrl)) {
                Picasso.with(mContext)
                        .load(R.mipmap.error_man)
                        .transform(new RoundTransform(10))
                        .into(imageView);
            } else {
                Picasso.with(mContext)
                        .load(imageUrl)
                        .placeholder(R.mipmap.error_man)
                        .error(R.mipmap.error_man)
                        .transform(new RoundTransform(10))
                        .into(imageView);
            }
        }
    }
}
