/*
 * A CountDownTimer bound to one TextView. The constructor saves the view's colours and disables
 * it, onTick rewrites the countdown text in the counting colour, and onFinish restores the saved
 * colours and enables the view again. Nothing starts until the owner calls start(); after cancel()
 * no onFinish runs, so the view stays disabled.
 */
package com.cyvefen.miyareservation.model;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.CountDownTimer;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cyvefen.miyareservation.R;

/**
 * 验证码倒计时: while it runs the get-code text is disabled and reads "N秒后重新获取" in the
 * chosen colour ("white" on the login screen, "gray" on bind-phone); when it ends the text reads
 * "重新获取", gets its own colour back and can be tapped again.
 */
public class TimingUtils extends CountDownTimer {
    private final TextView textView;
    private final ColorStateList normalColors;
    private final int countingColor;

    public TimingUtils(long millisInFuture, long countDownInterval, TextView textView, Context context, String color) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
        // Saving the whole ColorStateList, not a single int, brings back the pressed and disabled
        // colours as well.
        this.normalColors = textView.getTextColors();
        // Any value other than "white", null included, picks gray.
        this.countingColor = ContextCompat.getColor(context, "white".equals(color) ? R.color.white : R.color.gray);
        // no second request while the first tick is still queued
        textView.setEnabled(false);
        textView.setClickable(false);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        textView.setEnabled(false);
        textView.setClickable(false);
        textView.setTextColor(countingColor);
        // CountDownTimer ticks a few ms late, so round to the nearest second: 60, 59, ... 1
        textView.setText((millisUntilFinished + 500) / 1000 + "秒后重新获取");
    }

    @Override
    public void onFinish() {
        textView.setText("重新获取");
        textView.setTextColor(normalColors);
        textView.setClickable(true);
        textView.setEnabled(true);
    }
}
