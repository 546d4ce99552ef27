/*
 * The chosen time is kept as minutes of the day in pointer, and the booked spans as minute ranges
 * in busy. toX maps minutes to pixels across the padded width, and toStep maps a touch x back to
 * the nearest 10-minute step. There are two ways to move the pointer, time2Scale from text and the
 * touch handler from drags; both clamp to the ruler's ends, redraw and notify the listener.
 * initWorkTime converts AssistScale arcs into the same minute ranges before they are drawn.
 */
package com.cyvefen.miyareservation.model;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.cyvefen.miyareservation.reservation.model.entity.AssistScale;

import java.util.ArrayList;
import java.util.List;

/**
 * 预约时间刻度尺: the opening hours 9:00 to 20:50 laid across the width in 10-minute steps, with
 * the technician's booked spans marked and a pointer at the chosen time. Dragging the pointer
 * reports the time under it, in the page's 12-hour form "h:mm" ("9:00" ... "12:50", "1:00" ...
 * "8:50", where 1 to 8 are afternoon hours).
 */
public class ScaleControlView extends View {

    /**
     * time2Scale passes the caller's text through unchanged, while touches pass format's output,
     * so the same time can arrive as "14:30" from one and "2:30" from the other.
     */
    public interface OnScaleChangeListener {
        void change(String time);
    }

    /** Minutes of the day at the ends of the ruler: 9:00 and 20:50. */
    private static final int START = 9 * 60;
    private static final int END = 20 * 60 + 50;
    /**
     * Ruler resolution: 9:00 to 20:50 is 710 minutes, that is 71 steps and 72 ticks.
     */
    private static final int STEP = 10;
    /** AssistScale arcs count 10-minute steps from 06:00. */
    private static final int ARC_ORIGIN = 6 * 60;

    private final Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint busyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path pointerPath = new Path();
    private final float density;

    /** Booked spans as [start, end) minutes of the day. */
    private final List<int[]> busy = new ArrayList<>();
    /** The pointer, in minutes of the day. */
    private int pointer = START;
    private OnScaleChangeListener onScaleChangeListener;

    public ScaleControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        tickPaint.setColor(Color.parseColor("#999999"));
        // Tick strokes are at least 1px, so they stay visible at densities below 1.
        tickPaint.setStrokeWidth(Math.max(1, density));
        textPaint.setColor(Color.parseColor("#666666"));
        // Label size uses scaledDensity, so it follows the user's font scale, unlike the dp-based
        // lengths.
        textPaint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
        textPaint.setTextAlign(Paint.Align.CENTER);
        busyPaint.setColor(Color.parseColor("#FFC9D5"));
        pointerPaint.setColor(Color.parseColor("#FF5A7E"));
        pointerPaint.setStrokeWidth(2 * density);
    }

    public void setOnScaleChangeListener(OnScaleChangeListener onScaleChangeListener) {
        this.onScaleChangeListener = onScaleChangeListener;
    }

    /**
     * Moves the pointer to a time given as "H:mm" or "HH:mm" (hours 1 to 8 are afternoon, 13 to 23
     * are read as they are) and reports that same text to the listener, so the page's labels and
     * free/busy state follow a time picked elsewhere. Text that is not a time is ignored.
     */
    public void time2Scale(String time) {
        // Example: "2:30" gives 14 * 60 + 30 = 870; -1 marks text that is not a time.
        int minutes = toMinutes(time);
        if (minutes < 0) {
            return;
        }
        // Times off the ruler are clamped but reported as given: "22:00" puts the pointer at
        // 20:50, and the listener still receives "22:00". "0:30" gives 30 minutes and clamps to
        // 9:00.
        pointer = clamp(minutes);
        invalidate();
        if (onScaleChangeListener != null) {
            onScaleChangeListener.change(time);
        }
    }

    /** Marks the booked spans; each replaces the spans of the previous call. */
    public void initWorkTime(List<AssistScale> assistScales) {
        // Clearing first makes each call a full replacement; a null list just empties the ruler.
        busy.clear();
        if (assistScales != null) {
            for (AssistScale scale : assistScales) {
                // Example: arcs 24 and 30 give 6:00 + 240 min = 10:00 and 6:00 + 300 min = 11:00,
                // a span from 600 to 660 minutes.
                int start = arcToMinutes(scale.getStartArc());
                int end = arcToMinutes(scale.getEndArc());
                // Example: start arc 80 is 19:20 (1160). End arc 2 is 6:20, shifted to 18:20
                // (1100); it is not after the start, so it becomes 1100 + 720 = 1820. onDraw cuts
                // such a span at the ruler's end.
                if (end <= start) {
                    end += 12 * 60;   // ends at 9:00 in the evening or later
                }
                // A span that is still empty or inverted after the shift is dropped.
                if (end > start) {
                    busy.add(new int[]{start, end});
                }
            }
        }
        invalidate();
    }

    /**
     * Example: arc 18 is 6:00 + 180 min = 9:00 and stays. Arc 6 is 7:00, which is before 9:00, so
     * it becomes 19:00.
     */
    private static int arcToMinutes(int arc) {
        int minutes = ARC_ORIGIN + arc * STEP;
        // the schedule times are read on a 12-hour clock, so 1:00 to 8:59 come out before 9:00
        if (minutes < START) {
            minutes += 12 * 60;
        }
        return minutes;
    }

    /**
     * Returns -1 for null, for text that does not split into exactly two colon-separated parts,
     * for non-numbers, and for an hour over 23 or a minute over 59. Example: "8:15" becomes 20 *
     * 60 + 15 = 1215, while "9:05" stays 545.
     */
    private static int toMinutes(String time) {
        if (time == null) {
            return -1;
        }
        String[] parts = time.trim().split(":");
        if (parts.length != 2) {
            return -1;
        }
        try {
            int hour = Integer.parseInt(parts[0].trim());
            int min = Integer.parseInt(parts[1].trim());
            if (hour < 0 || hour > 23 || min < 0 || min > 59) {
                return -1;
            }
            if (hour >= 1 && hour <= 8) {
                hour += 12;
            }
            return hour * 60 + min;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * Reverses the 12-hour reading: 870 minutes is hour 14, printed "2:30", and 720 stays "12:00".
     * Minutes are padded to two digits; hours are not.
     */
    private static String format(int minutes) {
        int hour = minutes / 60;
        int min = minutes % 60;
        if (hour > 12) {
            hour -= 12;
        }
        return hour + ":" + (min < 10 ? "0" + min : String.valueOf(min));
    }

    private static int clamp(int minutes) {
        return Math.max(START, Math.min(END, minutes));
    }

    /**
     * The 12dp inset on each side keeps the centred end labels and the 12dp-wide pointer triangle
     * from being cut off at the edges.
     */
    private float left() {
        return getPaddingLeft() + 12 * density;
    }

    private float right() {
        return getWidth() - getPaddingRight() - 12 * density;
    }

    /**
     * Example: on a track 710px wide that starts at 36px, 10:00 (600 minutes) lands at 36 + 710 *
     * 60 / 710 = 96px.
     */
    private float toX(int minutes) {
        return left() + (right() - left()) * (minutes - START) / (float) (END - START);
    }

    /**
     * Example on that same track: x = 101 gives 605 minutes, which is 6.5 steps; Math.round makes
     * it 7, so 610 minutes, 10:10. Before layout, or when the view is too narrow, the width is not
     * positive and the pointer stays where it is.
     */
    private int toStep(float x) {
        float width = right() - left();
        if (width <= 0) {
            return pointer;
        }
        float minutes = START + (x - left()) / width * (END - START);
        int step = Math.round((minutes - START) / STEP);
        return clamp(START + step * STEP);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Wants 360dp by 72dp plus padding. resolveSize uses an exact parent size as it is, caps
        // the size at an at-most limit, and uses this size when the parent sets no limit.
        int width = (int) (360 * density) + getPaddingLeft() + getPaddingRight();
        int height = (int) (72 * density) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Busy bars and the pointer run from 14dp below the top padding to 20dp above the bottom
        // padding, which leaves the lower strip for the hour labels.
        float top = getPaddingTop() + 14 * density;
        float base = getHeight() - getPaddingBottom() - 20 * density;
        for (int[] span : busy) {
            int start = clamp(span[0]);
            // An end may reach one step past 20:50, so a booking that runs to 21:00 covers the
            // last tick; the rectangle is then cut at right().
            int end = Math.max(START, Math.min(END + STEP, span[1]));
            if (end > start) {
                canvas.drawRect(toX(start), top, Math.min(toX(end), right()), base, busyPaint);
            }
        }
        canvas.drawLine(left(), base, right(), base, tickPaint);
        for (int m = START; m <= END; m += STEP) {
            float x = toX(m);
            // Whole hours get a 14dp tick and a label, other steps a 7dp tick. Labels use 12-hour
            // numbers, so 13:00 prints 1.
            boolean hour = m % 60 == 0;
            canvas.drawLine(x, base, x, base - (hour ? 14 : 7) * density, tickPaint);
            if (hour) {
                int h = m / 60 > 12 ? m / 60 - 12 : m / 60;
                canvas.drawText(String.valueOf(h), x, base + 14 * density, textPaint);
            }
        }
        float px = toX(pointer);
        canvas.drawLine(px, top, px, base, pointerPaint);
        pointerPath.reset();
        // A downward-pointing triangle, 12dp wide and 10dp tall, whose tip touches top.
        pointerPath.moveTo(px - 6 * density, top - 10 * density);
        pointerPath.lineTo(px + 6 * density, top - 10 * density);
        pointerPath.lineTo(px, top);
        pointerPath.close();
        canvas.drawPath(pointerPath, pointerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps a scrolling parent from taking over once a drag starts on the ruler.
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // fall through
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // DOWN falls through, so a tap moves the pointer straight to the touched step; the
                // listener fires only when the step actually changes.
                int minutes = toStep(event.getX());
                if (minutes != pointer) {
                    pointer = minutes;
                    invalidate();
                    if (onScaleChangeListener != null) {
                        onScaleChangeListener.change(format(pointer));
                    }
                }
                // Touch-handling views call performClick on release so that accessibility services
                // see the click.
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
}
