/*
 * Holds the name of the app's custom push-message permission as a constant.
 */
package com.obtavex.australianheadlines;

public final class Permissions {
  public static final class JPushPermission {
    public static final String JPUSH_MESSAGE = "com.obtavex.australianheadlines.permission.JPUSH_MESSAGE";
  }
}
