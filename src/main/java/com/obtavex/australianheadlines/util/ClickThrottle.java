/*
 * Reports whether a click came within half a second of the last accepted click, using one static
 * timestamp shared by every caller.
 */
package com.obtavex.australianheadlines.util;

/**
 * 防止按钮连续点击
 */
public class ClickThrottle {
    public static final long THROTTLE_MS = 500; // 0.5s
    private static long lastClickTime = 0;

    public static boolean isFastClick() {
        long currentTimeMillis = System.currentTimeMillis();
        boolean isFastClick = currentTimeMillis - lastClickTime < THROTTLE_MS;

        // Rejected clicks leave the timestamp unchanged, so clicks at 0, 300 and 600 ms give
        // false, true, false.
        if (!isFastClick) {
            lastClickTime = currentTimeMillis;
        }

        return isFastClick;
    }
}
