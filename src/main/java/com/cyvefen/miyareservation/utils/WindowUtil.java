/*
 * Builds a bottom popup with two option buttons, whose labels the caller supplies, and a cancel
 * button. The views are kept in static fields, so later calls reach the same window. showPopwindow
 * must run first, because openPopWindow and dissPopWindow use the PopupWindow it creates. Each new
 * call replaces the previous window and views. One caller listener gets clicks from all three
 * buttons and must tell them apart by view.
 */
package com.cyvefen.miyareservation.utils;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.cyvefen.miyareservation.R;

public class WindowUtil {
    private static PopupWindow popupWindow;
    private static View contentView;
    private static Button item_cancel, item_top, item_bottom;
    private static LinearLayout ll_popup;


    /**
     * 加载popWindow布局
     */
    public static void showPopwindow(Context context, View.OnClickListener clickListener,String itemOne,String itemTwo) {

        contentView = LayoutInflater.from(context).inflate(R.layout.item_sex_popupwindows, null);
        item_top = contentView.findViewById(R.id.item_popupwindows_top);
        item_bottom = contentView.findViewById(R.id.item_popupwindows_bottom);
        item_cancel = contentView.findViewById(R.id.item_popupwindows_cancel);
        ll_popup = contentView.findViewById(R.id.ll_popup);

        item_top.setText(itemOne);
        item_bottom.setText(itemTwo);

        // The popup fills the screen width and wraps its content height. Being focusable, with a
        // transparent background and outside touch enabled, lets a touch outside the window
        // dismiss it.
        popupWindow = new PopupWindow(contentView,
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        ColorDrawable colorDrawable = new ColorDrawable(0);
        // Alpha runs from 0 to 255, so 20 leaves the panel background nearly transparent.
        ll_popup.getBackground().setAlpha(20);
        popupWindow.setBackgroundDrawable(colorDrawable);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);

        item_top.setOnClickListener(clickListener);
        item_bottom.setOnClickListener(clickListener);
        item_cancel.setOnClickListener(clickListener);

        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int top = contentView.findViewById(R.id.ll_popup).getTop();
                int y = (int) event.getY();
                // When the finger lifts above the panel's top edge, in the space over the panel,
                // the popup closes. Returning true consumes every touch on the content view.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < top) {
                        dissPopWindow();
                    }
                }
                return true;
            }
        });
    }

    public static void openPopWindow() {
        popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
    }

    public static void dissPopWindow() {
        popupWindow.dismiss();
    }
}
