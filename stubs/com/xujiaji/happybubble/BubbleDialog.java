// Stand-in for HappyBubble (BubbleDialog): a small dialog holding a content view, placed beside the view that was clicked.
package com.xujiaji.happybubble;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * The content sits in a white rounded bubble. On show() the bubble is placed at the chosen side
 * of the clicked view, centred on it. A touch outside closes it.
 */
public class BubbleDialog extends Dialog {
    private final FrameLayout bubble;
    private View clickedView;
    private Position position = Position.TOP;
    private boolean calBar;
    private boolean transparentBackground;

    public enum Position {
        LEFT, TOP, RIGHT, BOTTOM
    }

    public BubbleDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        bubble = new FrameLayout(context);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(6));
        // The bubble here is only a rounded white box with no arrow pointing at the clicked view,
        // unlike HappyBubble's bubble layout.
        bubble.setBackground(background);
        int padding = dp(8);
        bubble.setPadding(padding, padding, padding, padding);
        setContentView(bubble);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public BubbleDialog addContentView(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        bubble.addView(view, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return this;
    }

    public BubbleDialog setClickedView(View view) {
        this.clickedView = view;
        return this;
    }

    /** No dimming behind the bubble. */
    public BubbleDialog setTransParentBackground() {
        this.transparentBackground = true;
        return this;
    }

    public BubbleDialog setPosition(Position position) {
        this.position = position;
        return this;
    }

    /** true: the clicked view's screen position includes the status bar, so it is taken off. */
    public BubbleDialog calBar(boolean calBar) {
        this.calBar = calBar;
        return this;
    }

    @Override
    public void show() {
        Window window = getWindow();
        if (window != null) {
            if (transparentBackground) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
            if (clickedView != null) {
                place(window);
            }
        }
        super.show();
    }

    private void place(Window window) {
        int[] location = new int[2];
        clickedView.getLocationOnScreen(location);
        int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        bubble.measure(View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int width = bubble.getMeasuredWidth();
        int height = bubble.getMeasuredHeight();
        int x;
        int y;
        switch (position) {
            case LEFT:
                x = location[0] - width;
                y = location[1] + (clickedView.getHeight() - height) / 2;
                break;
            case RIGHT:
                x = location[0] + clickedView.getWidth();
                y = location[1] + (clickedView.getHeight() - height) / 2;
                break;
            case BOTTOM:
                x = location[0] + (clickedView.getWidth() - width) / 2;
                y = location[1] + clickedView.getHeight();
                break;
            case TOP:
            default:
                x = location[0] + (clickedView.getWidth() - width) / 2;
                y = location[1] - height;
                break;
        }
        if (calBar) {
            int id = getContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (id > 0) {
                y -= getContext().getResources().getDimensionPixelSize(id);
            }
        }
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.TOP | Gravity.START;
        params.x = Math.max(0, Math.min(x, screenWidth - width));
        params.y = Math.max(0, y);
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    private int dp(float dp) {
        return (int) (dp * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }
}
