/*
 * Stand-in for ShareSDK's entry point (cn.sharesdk.framework.ShareSDK), which is not served here.
 * Only the members the app calls; a platform shares nothing out of the app (see Platform).
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

    /**
     * Empty here, unlike ShareSDK, whose initSDK sets the SDK up before platforms are used.
     */
    public static void initSDK(Context context) {
    }

    public static Platform getPlatform(String name) {
        return new Platform(name);
    }
}
