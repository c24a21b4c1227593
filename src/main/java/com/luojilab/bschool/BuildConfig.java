package com.luojilab.bschool;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.luojilab.bschool";
  public static final String BUILD_TYPE = "release";
  public static final String PACKAGE_MANAGE_CONTAINER = "SYBAndroid";
  public static final String AUTH_SECRET = "YOUR_AUTH_SECRET";
  public static final boolean LOG_ENABLE = true;
  public static final String SERVER_ENVIRONMENT = "线上";
  // Fields from build type: release
  public static final int VERSION_CODE = 35;
  public static final String VERSION_NAME = "2.1.0";
}
