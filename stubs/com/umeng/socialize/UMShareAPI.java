// Sign-in stand-in for Umeng's social SDK (UMShareAPI): no WeChat or QQ account is signed in on this
// device; nothing is sent.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

/**
 * getPlatformInfo calls onStart, then, on the main thread, onError: no account is signed in. Only a
 * test's own call to {@link #answerNextSignIn} hands it a profile, which the next getPlatformInfo for
 * that platform answers onComplete with (once).
 */
public final class UMShareAPI {
    private static final int ACTION_GET_PROFILE = 2;
    private static final UMShareAPI INSTANCE = new UMShareAPI();
    private static final Map<SHARE_MEDIA, Map<String, String>> nextProfiles = new EnumMap<>(SHARE_MEDIA.class);

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private UMShareAPI() {
    }

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    /** For tests only: the next getPlatformInfo for platform answers onComplete with profile. */
    public static synchronized void answerNextSignIn(SHARE_MEDIA platform, Map<String, String> profile) {
        nextProfiles.put(platform, new HashMap<>(profile));
    }

    private static synchronized Map<String, String> takeProfile(SHARE_MEDIA platform) {
        return nextProfiles.remove(platform);
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        listener.onStart(platform);
        final Map<String, String> profile = takeProfile(platform);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (profile != null) {
                    listener.onComplete(platform, ACTION_GET_PROFILE, profile);
                } else {
                    listener.onError(platform, ACTION_GET_PROFILE,
                            new IllegalStateException("没有已登录的" + platform + "账号"));
                }
            }
        });
    }

    /** No platform app is ever opened, so there is no answer to pass on. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
