/*
 * Wraps android.util.Log so all logging can be switched off in one place. The one-argument methods
 * use the fixed tag DeBug, and the two-argument ones use the caller's tag.
 */
package com.obtavex.australianheadlines.util;

import android.util.Log;

/**
 * 打印日志用的工具类
 */
public class AppLog {
    private static final String TAG = "DeBug";
    /**
     * Public and mutable: setting it to false silences every method of this class for the whole
     * process.
     */
    public static boolean enabled = true;

    /**
     * Throws even when reached by reflection, so the class can be used only through its static
     * methods.
     */
    private AppLog() {
        /*
         * Protect from instantiations
		 */
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    public static void logInfo(String message) {
        if (enabled) {
            Log.i(TAG, message);
        }
    }

    public static void logDebug(String message) {
        if (enabled) {
            Log.d(TAG, message);
        }
    }

    public static void logError(String message) {
        if (enabled) {
            Log.e(TAG, message);
        }
    }

    public static void logVerbose(String message) {
        if (enabled) {
            Log.v(TAG, message);
        }
    }

    public static void logInfo(String tag, String message) {
        if (enabled) {
            Log.i(tag, message);
        }
    }

    public static void logDebug(String tag, String message) {
        if (enabled) {
            Log.d(tag, message);
        }
    }

    public static void logError(String tag, String message) {
        if (enabled) {
            Log.e(tag, message);
        }
    }

    public static void logVerbose(String tag, String message) {
        if (enabled) {
            Log.v(tag, message);
        }
    }
}
