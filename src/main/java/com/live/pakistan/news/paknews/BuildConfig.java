package com.live.pakistan.news.paknews;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.live.pakistan.news.paknews";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "1.0.9";
  public static final int VERSION_CODE = 10;
}
