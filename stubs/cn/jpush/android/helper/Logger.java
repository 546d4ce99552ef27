// Stand-in for JPush (cn.jpush.android.helper.Logger): writes to the Android log.
package cn.jpush.android.helper;

import android.util.Log;

public class Logger {

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
