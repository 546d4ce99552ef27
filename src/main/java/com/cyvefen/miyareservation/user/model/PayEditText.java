/*
 * Keeps the typed characters in a StringBuilder and mirrors its length onto six TextViews: box i
 * shows a dot while the password is longer than i. The view handles no touches or key events
 * itself, so all input must come through add and remove. Nothing returns or clears the whole
 * password except the listener and repeated remove calls.
 */
package com.cyvefen.miyareservation.user.model;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 支付密码框: six boxes that show a dot for each digit entered. add puts one digit in the next box
 * (nothing happens once all six are full), remove clears the last one. When the sixth digit is
 * added the listener gets the whole password.
 */
public class PayEditText extends LinearLayout {

    public interface OnInputFinishedListener {
        void onInputFinished(String password);
    }

    private static final int LENGTH = 6;
    /**
     * Holds only the digit boxes, not the dividers. boxes[i] is the i-th slot, while its child
     * index in this layout is 2i.
     */
    private final TextView[] boxes = new TextView[LENGTH];
    /**
     * Its length alone decides how many boxes show a dot.
     */
    private final StringBuilder password = new StringBuilder();
    private OnInputFinishedListener onInputFinishedListener;

    public PayEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        GradientDrawable frame = new GradientDrawable();
        frame.setColor(Color.WHITE);
        // Math.max keeps the border at least one pixel wide.
        frame.setStroke(Math.max(1, dp(1)), Color.parseColor("#CCCCCC"));
        setBackground(frame);
        for (int i = 0; i < LENGTH; i++) {
            TextView box = new TextView(context);
            box.setGravity(Gravity.CENTER);
            box.setTextColor(Color.parseColor("#333333"));
            box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            LayoutParams params = new LayoutParams(0, dp(46), 1);
            addView(box, params);
            boxes[i] = box;
            // No divider follows the last box, so six boxes get five dividers.
            if (i < LENGTH - 1) {
                android.view.View divider = new android.view.View(context);
                divider.setBackgroundColor(Color.parseColor("#CCCCCC"));
                addView(divider, new LayoutParams(Math.max(1, dp(1)), LayoutParams.MATCH_PARENT));
            }
        }
    }

    public void setOnInputFinishedListener(OnInputFinishedListener onInputFinishedListener) {
        this.onInputFinishedListener = onInputFinishedListener;
    }

    public void add(String value) {
        // Null or input past six characters is ignored, so the index below never runs past
        // boxes[5].
        if (value == null || password.length() >= LENGTH) {
            return;
        }
        password.append(value);
        // The new length minus one is the slot to fill: a third digit makes the length 3 and marks
        // boxes[2].
        boxes[password.length() - 1].setText("●");
        // Fires once, on the add that reaches six. Later adds return early, so the listener is not
        // called again until remove frees a slot.
        if (password.length() == LENGTH && onInputFinishedListener != null) {
            onInputFinishedListener.onInputFinished(password.toString());
        }
    }

    public void remove() {
        if (password.length() == 0) {
            return;
        }
        // The box is cleared while the length still points at the last filled slot, and only then
        // is the character dropped. With 4 digits, boxes[3] is blanked and the length becomes 3.
        boxes[password.length() - 1].setText("");
        password.deleteCharAt(password.length() - 1);
    }

    /**
     * Same rounding as in Keyboard: pixels = dp × density + 0.5, then truncated.
     */
    private int dp(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
