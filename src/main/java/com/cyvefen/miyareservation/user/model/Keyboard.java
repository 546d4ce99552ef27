/*
 * Builds a keypad at run time from an array of strings. Each call to setKeyboardKeys discards the
 * old keys and creates new TextView keys in horizontal rows. Thin margins between the white keys
 * let the grey background show through as grid lines. The listener is read when a key is tapped,
 * not when keys are built, so it may be set before or after setKeyboardKeys.
 */
package com.cyvefen.miyareservation.user.model;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 数字键盘: the keys given to setKeyboardKeys laid out three to a row (12 keys make the 3x4 pad
 * 1-9, <<, 0, 完成). A tap reports the key's position and its text to the listener.
 */
public class Keyboard extends LinearLayout {

    public interface OnClickKeyboardListener {
        void onKeyClick(int position, String value);
    }

    private static final int COLUMNS = 3;
    private OnClickKeyboardListener onClickKeyboardListener;

    /**
     * The only constructor takes an AttributeSet, which matches the signature layout inflation
     * calls.
     */
    public Keyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // This grey shows through the margins between white keys and forms the divider lines.
        setBackgroundColor(Color.parseColor("#E5E5E5"));
    }

    public void setOnClickKeyboardListener(OnClickKeyboardListener onClickKeyboardListener) {
        this.onClickKeyboardListener = onClickKeyboardListener;
    }

    public void setKeyboardKeys(String[] keys) {
        // Clearing first makes repeated calls replace the keys rather than append to them. A null
        // array leaves the keyboard empty.
        removeAllViews();
        if (keys == null) {
            return;
        }
        // The line width in pixels is half a dp, never below 1. At density 3.0, dp(1)=3 and 3/2=1;
        // at 4.0 it is 2; at 1.0 it is 0, raised to 1.
        int line = Math.max(1, dp(1) / 2);
        LinearLayout row = null;
        for (int i = 0; i < keys.length; i++) {
            // Rows start at indices 0, 3, 6 and 9, so row is always set before its first key is
            // added. With 7 keys the last row holds one key, which fills the whole width because
            // widths come from weights.
            if (i % COLUMNS == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(HORIZONTAL);
                LayoutParams rowParams = new LayoutParams(LayoutParams.MATCH_PARENT, dp(54));
                // Every row, including the first, gets a top margin, so a line also runs above the
                // top row.
                rowParams.topMargin = line;
                addView(row, rowParams);
            }
            // Copied into finals so each click listener keeps its own index and text.
            final int position = i;
            final String value = keys[i];
            TextView key = new TextView(getContext());
            key.setText(value);
            key.setGravity(Gravity.CENTER);
            key.setTextColor(Color.parseColor("#333333"));
            // One-character labels get 22sp. Longer labels such as << or 完成 get 16sp, and so does
            // a null value.
            key.setTextSize(TypedValue.COMPLEX_UNIT_SP, value != null && value.length() > 1 ? 16 : 22);
            StateListDrawable background = new StateListDrawable();
            // The pressed state is added first because StateListDrawable uses the first state set
            // that matches, and the empty set matches every state.
            background.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(Color.parseColor("#DDDDDD")));
            background.addState(new int[]{}, new ColorDrawable(Color.WHITE));
            key.setBackground(background);
            key.setClickable(true);
            key.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read at tap time, so taps made before a listener is set do nothing.
                    if (onClickKeyboardListener != null) {
                        onClickKeyboardListener.onKeyClick(position, value);
                    }
                }
            });
            // Width 0 with weight 1 splits each row equally among its keys.
            LayoutParams keyParams = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
            // Only keys after the first in a row get a left margin, so lines appear between keys
            // but not at the row's left edge.
            if (i % COLUMNS != 0) {
                keyParams.leftMargin = line;
            }
            row.addView(key, keyParams);
        }
    }

    private int dp(int dp) {
        // Rounds to the nearest pixel. At density 2.75, dp(54) = (int)(148.5 + 0.5) = 149.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
