/*
 * Read-only star rating. It passes 14 to Star's constructor and refuses every touch, so the shown
 * mark changes only through code.
 */
package com.cyvefen.miyareservation.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 评论的平均分: five small stars showing a mark that may be fractional (e.g. 4.5). Touch does not
 * change it.
 */
public class CommentStar extends Star {

    public CommentStar(Context context, AttributeSet attrs) {
        super(context, attrs, 14);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false declines the gesture, so this view receives no further events of it.
        return false;
    }
}
