/*
 * Keeps the application context in a static field from onCreate on, for code that holds no
 * Context; it is null before onCreate.
 */
package com.cyvefen.miyareservation;

import android.app.Application;
import android.content.Context;

public class MyApplication extends Application {

    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
    }

    public static Context getAppContext() {
        return appContext;
    }
}
