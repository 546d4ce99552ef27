package com.cyvefen.miyareservation.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 评分星星: five stars, filled up to the mark (0 to 5). Touching or sliding across them sets the
 * mark from the touch position; in integer mode it is rounded up to whole stars (1 to 5). The
 * listener hears marks changed by touch, not those set by setStarMark.
 */
public class Star extends View {

    public interface OnStarChangeListener {
        void onStarChange(float mark);
    }

    private static final int COUNT = 5;
    private static final int FILLED = Color.parseColor("#FFB400");
    private static final int EMPTY = Color.parseColor("#E0E0E0");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path starPath = new Path();
    private final int defaultStarSize;
    private float starMark = 0;
    private boolean integerMark = false;
    private OnStarChangeListener onStarChangeListener;

    public Star(Context context, AttributeSet attrs) {
        this(context, attrs, 24);
    }

    /** starSizeDp: the star size when the height is wrap_content. */
    protected Star(Context context, AttributeSet attrs, int starSizeDp) {
        super(context, attrs);
        defaultStarSize = dp(starSizeDp);
        paint.setStyle(Paint.Style.FILL);
    }

    public void setIntegerMark(boolean integerMark) {
        this.integerMark = integerMark;
        if (integerMark) {
            setStarMark(starMark);
        }
    }

    public void setStarMark(float mark) {
        float value = Math.max(0, Math.min(COUNT, mark));
        if (integerMark) {
            value = (float) Math.ceil(value);
        }
        if (value != starMark) {
            starMark = value;
            invalidate();
        }
    }

    public float getStarMark() {
        return starMark;
    }

    public void setOnStarChangeListener(OnStarChangeListener onStarChangeListener) {
        this.onStarChangeListener = onStarChangeListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = defaultStarSize;
        int width = size * COUNT + gap(size) * (COUNT - 1) + getPaddingLeft() + getPaddingRight();
        int height = size + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    /** Star size that fits the measured space. */
    private int starSize() {
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int size = Math.min(h, defaultStarSize * 2);
        while (size > 1 && size * COUNT + gap(size) * (COUNT - 1) > w) {
            size--;
        }
        return Math.max(size, 1);
    }

    private static int gap(int size) {
        return size / 4;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int size = starSize();
        int gap = gap(size);
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2f;
        for (int i = 0; i < COUNT; i++) {
            float left = getPaddingLeft() + i * (size + gap);
            buildStar(left, top, size);
            paint.setColor(EMPTY);
            canvas.drawPath(starPath, paint);
            float fill = Math.max(0, Math.min(1, starMark - i));
            if (fill > 0) {
                canvas.save();
                canvas.clipRect(left, top, left + size * fill, top + size);
                paint.setColor(FILLED);
                canvas.drawPath(starPath, paint);
                canvas.restore();
            }
        }
    }

    private void buildStar(float left, float top, float size) {
        starPath.reset();
        float cx = left + size / 2f;
        float cy = top + size / 2f + size * 0.05f;
        float outer = size / 2f;
        float inner = outer * 0.4f;
        for (int p = 0; p < 10; p++) {
            double angle = Math.PI / 5 * p - Math.PI / 2;
            float r = p % 2 == 0 ? outer : inner;
            float x = cx + (float) (r * Math.cos(angle));
            float y = cy + (float) (r * Math.sin(angle));
            if (p == 0) {
                starPath.moveTo(x, y);
            } else {
                starPath.lineTo(x, y);
            }
        }
        starPath.close();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                // fall through
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                touchMark(event.getX());
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    performClick();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void touchMark(float x) {
        int size = starSize();
        int gap = gap(size);
        float pos = (x - getPaddingLeft()) / (size + gap);
        int whole = (int) Math.floor(pos);
        float part = (pos - whole) * (size + gap) / size;
        float mark = whole + Math.min(1, Math.max(0, part));
        mark = Math.max(integerMark ? 1 : 0, Math.min(COUNT, mark));
        float old = starMark;
        setStarMark(integerMark ? (float) Math.ceil(mark) : mark);
        if (starMark != old && onStarChangeListener != null) {
            onStarChangeListener.onStarChange(starMark);
        }
    }

    private int dp(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
