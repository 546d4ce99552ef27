/*
 * Builds the rounded clip path again on each size change and clips every draw to it, so the
 * corners stay round at any size and onDraw allocates nothing. The radius is fixed at construction
 * from the screen density.
 */
package com.cyvefen.miyareservation.model;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 圆角图片: an ImageView whose picture is clipped to a rectangle with 6dp round corners.
 */
public class RoundImageView extends AppCompatImageView {
    private static final int RADIUS_DP = 6;

    private final Path clip = new Path();
    private final RectF bounds = new RectF();
    /**
     * RADIUS_DP in pixels; at density 3.0 this is 18px.
     */
    private final float radius;

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        radius = RADIUS_DP * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Without reset, each size change would add one more rectangle to the old path.
        clip.reset();
        bounds.set(0, 0, w, h);
        clip.addRoundRect(bounds, radius, radius, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int save = canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
