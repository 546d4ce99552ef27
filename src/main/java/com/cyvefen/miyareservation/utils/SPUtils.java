package com.cyvefen.miyareservation.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地存储. Values are kept with the type they are put with (String, Integer, Boolean, Float,
 * Long); null removes the key. Keys in use: userId, token, IsProve, userType, userPhone.
 */
public class SPUtils {

    private static final String FILE_NAME = "miya_data";

    private static SharedPreferences sp(Context context) {
        return context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = sp(context).edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            editor.putString(key, value.toString());
        }
        editor.apply();
    }

    /**
     * Returns the default when the key is missing. With a String default the stored value comes
     * back as its text whatever type it was put with, so callers may cast to String.
     */
    public static Object get(Context context, String key, Object defaultObject) {
        Object value = sp(context).getAll().get(key);
        if (value == null) {
            return defaultObject;
        }
        if (defaultObject instanceof String) {
            return String.valueOf(value);
        }
        return value;
    }

    public static void clear(Context context) {
        sp(context).edit().clear().apply();
    }
}
