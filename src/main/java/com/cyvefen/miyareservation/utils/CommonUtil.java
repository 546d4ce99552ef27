/*
 * Static helpers over stored preferences, package info, the cache directory and the dialer. The
 * login check reads SPUtils with "" as the default, so a missing key counts as logged out.
 */
package com.cyvefen.miyareservation.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.cyvefen.miyareservation.MyApplication;

import java.io.File;

public class CommonUtil {

    /**
     * 是否登录: a userId is stored.
     */
    public static boolean isLogin(Context context) {
        // The stored value is cast to String, and empty or missing means logged out.
        return !TextUtils.isEmpty((String) SPUtils.get(context, "userId", ""));
    }

    /**
     * 是否实名认证: "IsProve" is 1, stored either as the login reply's value or as the int 1 that
     * ProveActivity puts.
     */
    public static boolean isProve(Context context) {
        return "1".equals(SPUtils.get(context, "IsProve", ""));
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // 0 marks that the package lookup failed.
            return 0;
        }
    }

    /**
     * Where a downloaded update apk is written.
     */
    public static String getSaveApkPath() {
        // The path is always the same file inside the internal cache, so
        // DataCleanManagers.clearAllCache removes it too.
        return new File(MyApplication.getAppContext().getCacheDir(), "miyareservation.apk").getAbsolutePath();
    }

    /**
     * 拨打电话: opens the dialer with the number filled in.
     */
    public static void callPhone(Context context, String phone) {
        // ACTION_DIAL only fills in the dialer and places no call, so no call permission is
        // needed.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        if (!(context instanceof Activity)) {
            // Starting an activity from a context that is not an Activity requires
            // FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
