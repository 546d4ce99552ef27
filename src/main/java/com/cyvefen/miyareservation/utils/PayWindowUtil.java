package com.cyvefen.miyareservation.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyvefen.miyareservation.R;

/**
 * The bottom pay popup (layout pay_popupwindow): WeChat and Alipay rows, a close image and the pay
 * button, all reporting to the listener given to showPopwindow. Like WindowUtil it keeps a single
 * popup in static fields, and each showPopwindow call replaces it; WeChat starts selected. The
 * other calls do nothing before showPopwindow.
 */
public class PayWindowUtil {
    private static PopupWindow popupWindow;
    private static View contentView;
    /** The view whose window the popup shows over. */
    private static View anchor;
    private static TextView payButton;
    private static ImageView wechatCheck, alipayCheck;

    public static void showPopwindow(Context context, View.OnClickListener clickListener) {
        dissPopWindow();
        contentView = LayoutInflater.from(context).inflate(R.layout.pay_popupwindow, null);
        anchor = context instanceof Activity ? ((Activity) context).getWindow().getDecorView() : contentView;
        payButton = contentView.findViewById(R.id.pay_button);
        wechatCheck = contentView.findViewById(R.id.pay_wechart_check);
        alipayCheck = contentView.findViewById(R.id.pay_paybao_check);

        contentView.findViewById(R.id.pay_wechart_layout).setOnClickListener(clickListener);
        contentView.findViewById(R.id.pay_paybao_layout).setOnClickListener(clickListener);
        contentView.findViewById(R.id.pay_dowm_img).setOnClickListener(clickListener);
        payButton.setOnClickListener(clickListener);

        popupWindow = new PopupWindow(contentView,
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        selectType(1);
    }

    /** Text of the pay button, e.g. "去支付30元". */
    public static void setButtonText(String text) {
        if (payButton != null) {
            payButton.setText(text);
        }
    }

    public static void openPopWindow() {
        if (popupWindow != null && !popupWindow.isShowing()) {
            popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        }
    }

    public static void dissPopWindow() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /** Ticks the chosen way: 1 WeChat, 2 Alipay. */
    public static void selectType(int type) {
        if (wechatCheck == null || alipayCheck == null) {
            return;
        }
        wechatCheck.setImageResource(type == 1
                ? android.R.drawable.checkbox_on_background : android.R.drawable.checkbox_off_background);
        alipayCheck.setImageResource(type == 2
                ? android.R.drawable.checkbox_on_background : android.R.drawable.checkbox_off_background);
    }
}
