package com.obtavex.australianheadlines;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.obtavex.australianheadlines";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 220;
  public static final String VERSION_NAME = "2.2.0";
}
