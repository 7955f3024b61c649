/*
 * Stand-in for ShareSDK's platform list page, which is not served here: only its night flag,
 * which OnekeyShare's list reads.
 */
package cn.sharesdk.onekeyshare.theme.classic;

public class PlatformListPage {
    public static boolean is_night = false;
}
