/*
 * Empties the app's cache directories by walking each one depth first. clearAllCache is an
 * instance method, though it keeps no state.
 */
package com.cyvefen.miyareservation.utils;

import android.content.Context;

import java.io.File;

/**
 * 清除缓存
 */
public class DataCleanManagers {

    /**
     * Deletes everything under the internal cache directory and, when there is one, the external
     * cache directory. The directories themselves stay.
     */
    public void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        // getExternalCacheDir returns null when external storage is unavailable, and
        // deleteContents returns at once on null.
        deleteContents(context.getExternalCacheDir());
    }

    private static void deleteContents(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                // Children go first because File.delete fails on a directory that is not empty.
                deleteContents(child);
            }
            child.delete();
        }
    }
}
