/*
 * Shows short or long toasts, optionally centred, always on the main thread and with the
 * application context.
 */
package com.cyvefen.miyareservation.utils;

import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

import com.cyvefen.miyareservation.MyApplication;

/**
 * Toasts on the application context; safe to call from any thread.
 */
public class ToastUtils {

    public static void showShortToast(String msg) {
        show(msg, Toast.LENGTH_SHORT, false);
    }

    public static void showShortToastCenter(String msg) {
        show(msg, Toast.LENGTH_SHORT, true);
    }

    public static void showLongToastCenter(String msg) {
        show(msg, Toast.LENGTH_LONG, true);
    }

    private static void show(String msg, int duration, boolean center) {
        // Off the main thread, the call reposts itself to the main looper and returns at once; the
        // reposted call then takes the path below, so the toast appears later.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(() -> show(msg, duration, center));
            return;
        }
        // The application context does not tie the toast to any activity's lifetime.
        Toast toast = Toast.makeText(MyApplication.getAppContext(), msg, duration);
        if (center) {
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        toast.show();
    }
}
