/*
 * Stand-in for ShareSDK's UIHandler helper, which is not served here: hands an empty message to a
 * callback on the main thread.
 */
package com.mob.tools.utils;

import android.os.Handler;
import android.os.Looper;

public class UIHandler {

    public static boolean sendEmptyMessage(int what, Handler.Callback callback) {
        return new Handler(Looper.getMainLooper(), callback).sendEmptyMessage(what);
    }
}
