package com.cyvefen.miyareservation.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 提示对话框: a title, a message and either two buttons (cancel on the left, sure on the right) or,
 * with setBigShow(true), one wide button. Each button dismisses the dialog and then runs its
 * listener.
 */
public class DialogBuilder {

    private final Context context;
    private String title;
    private String message;
    private String cancelText = "取消";
    private String sureText = "确定";
    private String bigText = "确定";
    private boolean cancelable = true;
    private boolean bigShow;
    private View.OnClickListener cancelListener;
    private View.OnClickListener sureListener;
    private View.OnClickListener bigListener;

    public DialogBuilder(Context context) {
        this.context = context;
    }

    public DialogBuilder title(String title) {
        this.title = title;
        return this;
    }

    public DialogBuilder message(String message) {
        this.message = message;
        return this;
    }

    public DialogBuilder cancelText(String cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    public DialogBuilder sureText(String sureText) {
        this.sureText = sureText;
        return this;
    }

    public DialogBuilder bigText(String bigText) {
        this.bigText = bigText;
        return this;
    }

    public DialogBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public DialogBuilder setBigShow(boolean bigShow) {
        this.bigShow = bigShow;
        return this;
    }

    public DialogBuilder setCancelOnClickListener(View.OnClickListener listener) {
        this.cancelListener = listener;
        return this;
    }

    public DialogBuilder setSureOnClickListener(View.OnClickListener listener) {
        this.sureListener = listener;
        return this;
    }

    public DialogBuilder setBigOnClickListener(View.OnClickListener listener) {
        this.bigListener = listener;
        return this;
    }

    public Dialog build() {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(8));
        root.setBackground(background);
        root.setMinimumWidth(dp(270));

        if (!TextUtils.isEmpty(title)) {
            TextView titleView = text(title, 17, Color.BLACK);
            titleView.setTypeface(Typeface.DEFAULT_BOLD);
            titleView.setPadding(dp(16), dp(18), dp(16), 0);
            root.addView(titleView, matchWrap());
        }
        if (!TextUtils.isEmpty(message)) {
            TextView messageView = text(message, 15, Color.DKGRAY);
            messageView.setPadding(dp(16), dp(12), dp(16), dp(18));
            root.addView(messageView, matchWrap());
        }

        View line = new View(context);
        line.setBackgroundColor(Color.LTGRAY);
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        if (bigShow) {
            buttons.addView(button(dialog, bigText, bigListener), weighted());
        } else {
            buttons.addView(button(dialog, cancelText, cancelListener), weighted());
            View divider = new View(context);
            divider.setBackgroundColor(Color.LTGRAY);
            buttons.addView(divider, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
            buttons.addView(button(dialog, sureText, sureListener), weighted());
        }
        root.addView(buttons, matchWrap());

        dialog.setContentView(root);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new GradientDrawable());
        }
        return dialog;
    }

    private TextView button(Dialog dialog, String label, View.OnClickListener listener) {
        TextView button = text(label, 16, Color.rgb(0x33, 0x99, 0xFF));
        button.setPadding(0, dp(12), 0, dp(12));
        button.setClickable(true);
        button.setOnClickListener(v -> {
            dialog.dismiss();
            if (listener != null) {
                listener.onClick(v);
            }
        });
        return button;
    }

    private TextView text(String value, int sp, int color) {
        TextView view = new TextView(context);
        view.setText(value);
        view.setTextSize(sp);
        view.setTextColor(color);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    private LinearLayout.LayoutParams matchWrap() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private LinearLayout.LayoutParams weighted() {
        return new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
    }

    private int dp(int value) {
        return Math.round(value * context.getResources().getDisplayMetrics().density);
    }
}
