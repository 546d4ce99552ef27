/*
 * Builds a dialog in code, with no layout resource: a title, four number wheels in a row and two
 * equal buttons. The constructor lays out the views, wires the buttons and then loads the initial
 * range into the wheels. getTime formats the current wheel values, and setTime parses a range back
 * into them. The wheels are fields that outlive a dismiss, so showing the same dialog again shows
 * what it last held. Both buttons dismiss first and then call the optional ConfirmAction.
 */
package com.cyvefen.miyareservation.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Locale;

/**
 * 营业时间选择: a dialog with two hour:minute wheels, the opening and the closing time. 确定 hands
 * back exactly "HH:mm - HH:mm" (13 characters, e.g. "09:00 - 21:00"); 取消 only closes it. It opens
 * on the range given at first and afterwards on the last confirmed one.
 */
public class TimeRangePickerDialog extends Dialog {

    /**
     * onRightClick receives the string getTime builds; onLeftClick receives nothing. A null
     * ConfirmAction is allowed, and the buttons then only close the dialog.
     */
    public interface ConfirmAction {
        void onRightClick(String time);

        void onLeftClick();
    }

    /**
     * Hours run 0 to 23 and minutes 0 to 59. These bounds are the same ones set() checks before it
     * writes.
     */
    private final NumberPicker startHour, startMin, endHour, endMin;
    private final ConfirmAction confirmAction;

    public TimeRangePickerDialog(Context context, String initTime, ConfirmAction confirmAction) {
        super(context);
        this.confirmAction = confirmAction;
        // Android needs window features requested before content is set, so this comes ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        TextView title = text(context, "选择营业时间", 16, Color.parseColor("#333333"));
        // The 48 dp height is converted by dp(), which reads getContext(), so it works only after
        // super(context).
        root.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));

        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        wheels.setGravity(Gravity.CENTER);
        startHour = wheel(context, 23);
        startMin = wheel(context, 59);
        endHour = wheel(context, 23);
        endMin = wheel(context, 59);
        // Adding order is display order: start hour, ":", start minute, " - ", end hour, ":", end
        // minute.
        wheels.addView(startHour);
        wheels.addView(text(context, ":", 16, Color.parseColor("#333333")));
        wheels.addView(startMin);
        wheels.addView(text(context, "  -  ", 16, Color.parseColor("#333333")));
        wheels.addView(endHour);
        wheels.addView(text(context, ":", 16, Color.parseColor("#333333")));
        wheels.addView(endMin);
        root.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        TextView cancel = text(context, "取消", 15, Color.parseColor("#999999"));
        TextView sure = text(context, "确定", 15, Color.parseColor("#FF5A7E"));
        // Width 0 with weight 1 on both buttons splits the row into two equal halves.
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, dp(48), 1));
        buttons.addView(sure, new LinearLayout.LayoutParams(0, dp(48), 1));
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the callback runs, so the callback sees it already
                // dismissed.
                dismiss();
                if (TimeRangePickerDialog.this.confirmAction != null) {
                    TimeRangePickerDialog.this.confirmAction.onLeftClick();
                }
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (TimeRangePickerDialog.this.confirmAction != null) {
                    // getTime() still reads the wheels after dismiss, because the views keep their
                    // values.
                    TimeRangePickerDialog.this.confirmAction.onRightClick(getTime());
                }
            }
        });
        setContentView(root);
        // This must follow the creation of the wheels. An unreadable initTime leaves them at their
        // minimum, 0, so confirming gives "00:00 - 00:00".
        setTime(initTime);
    }

    /** The wheels as "HH:mm - HH:mm". */
    String getTime() {
        // %02d pads each value to two digits, and Locale.US keeps them ASCII: 9, 0, 21, 0 give
        // "09:00 - 21:00".
        return String.format(Locale.US, "%02d:%02d - %02d:%02d",
                startHour.getValue(), startMin.getValue(), endHour.getValue(), endMin.getValue());
    }

    /** Sets the wheels from "HH:mm - HH:mm"; a part that cannot be read is left as it is. */
    private void setTime(String time) {
        if (time == null) {
            return;
        }
        // "09:00 - 21:00" splits into "09:00 " and " 21:00". A string with no "-" or with two of
        // them is ignored, and so is "09:00 -", because split drops the trailing empty part.
        String[] range = time.split("-");
        if (range.length != 2) {
            return;
        }
        set(range[0], startHour, startMin);
        set(range[1], endHour, endMin);
    }

    private static void set(String time, NumberPicker hour, NumberPicker min) {
        // Both sides are trimmed, so " 9:5" sets 9 and 5. Either both wheels of a side change or
        // neither does: "24:00" fails the range check and "ab:00" throws, which is swallowed.
        String[] parts = time.trim().split(":");
        if (parts.length != 2) {
            return;
        }
        try {
            int h = Integer.parseInt(parts[0].trim());
            int m = Integer.parseInt(parts[1].trim());
            if (h >= 0 && h <= 23 && m >= 0 && m <= 59) {
                hour.setValue(h);
                min.setValue(m);
            }
        } catch (NumberFormatException ignored) {
        }
    }

    private static NumberPicker wheel(Context context, int max) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(0);
        picker.setMaxValue(max);
        picker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                // Shows every value with two digits, so 5 reads "05" while the wheel value stays
                // the int 5.
                return String.format(Locale.US, "%02d", value);
            }
        });
        // Blocking descendant focus keeps the picker's inner text field from taking focus, so
        // values change only by scrolling the wheel.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        return picker;
    }

    private static TextView text(Context context, String text, int sp, int color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTextColor(color);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    private int dp(int dp) {
        // Rounds to the nearest pixel: 48 dp at density 1.33 is 63.84, and adding 0.5 gives 64
        // after truncation.
        return (int) (dp * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }
}
