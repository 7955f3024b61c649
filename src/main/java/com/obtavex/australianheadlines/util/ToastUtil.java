package com.obtavex.australianheadlines.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Helper class for the Toast.
 */
public class ToastUtil {

    /**
     * whether the Toast is enabled.
     */
    public static boolean enabled = true;

    private ToastUtil() {
        // Throwing here also blocks creating an instance through reflection.
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * @see android.widget.Toast#makeText(android.content.Context,
     *      java.lang.CharSequence, int)
     */
    public static void showShort(Context context, CharSequence text) {
        // enabled is read on every call, so setting it false silences all toasts without changing
        // callers.
        if (enabled) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * @see android.widget.Toast#makeText(android.content.Context, int, int)
     */
    public static void showShort(Context context, int resId) {
        if (enabled) {
            Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * @see android.widget.Toast#makeText(android.content.Context,
     *      java.lang.CharSequence, int)
     */
    public static void showLong(Context context, CharSequence text) {
        if (enabled) {
            Toast.makeText(context, text, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * @see android.widget.Toast#makeText(android.content.Context, int, int)
     */
    public static void showLong(Context context, int resId) {
        if (enabled) {
            Toast.makeText(context, resId, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * @see android.widget.Toast#makeText(android.content.Context, int, int) <li>
     *      show when enabled is true.
     */
    public static void show(Context context, int resId, int duration) {
        // duration is passed through unchanged and is expected to be Toast.LENGTH_SHORT or
        // Toast.LENGTH_LONG.
        if (enabled) {
            Toast.makeText(context, resId, duration).show();
        }
    }

    /**
     * @see android.widget.Toast#makeText(android.content.Context,
     *      java.lang.CharSequence, int) <li> show when enabled is true.
     */
    public static void show(Context context, CharSequence text, int duration) {
        if (enabled) {
            Toast.makeText(context, text, duration).show();
        }
    }
}
