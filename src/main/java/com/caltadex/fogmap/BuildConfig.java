package com.caltadex.fogmap;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.caltadex.fogmap";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "aliyun";
  public static final int VERSION_CODE = 63;
  public static final String VERSION_NAME = "4.3.5";
}
