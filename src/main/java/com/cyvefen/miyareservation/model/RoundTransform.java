/*
 * Redraws the image through a BitmapShader into an ARGB_8888 bitmap of the same size, with the
 * corners cut round. key() gives Picasso's cache a separate entry for each radius.
 */
package com.cyvefen.miyareservation.model;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * Picasso 圆角: rounds the corners of the loaded image by a radius given in dp (0 leaves it
 * square). No Context reaches here, so the system display density converts dp to pixels.
 */
public class RoundTransform implements Transformation {
    private final int radiusDp;

    public RoundTransform(int radiusDp) {
        this.radiusDp = radiusDp;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        // Example: radiusDp 5 at density 2.0 gives 10px. A zero or negative radius returns the
        // source itself, and the source is not recycled then.
        float radius = radiusDp * Resources.getSystem().getDisplayMetrics().density;
        if (radius <= 0) {
            return source;
        }
        Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The rectangle matches the source size, so the shader maps it pixel for pixel; CLAMP only
        // matters at the edges.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), radius, radius, paint);
        // Picasso's contract: a transformation that makes a new bitmap recycles its input
        source.recycle();
        return output;
    }

    @Override
    public String key() {
        return "round(" + radiusDp + ")";
    }
}
