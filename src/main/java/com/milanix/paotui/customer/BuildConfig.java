package com.milanix.paotui.customer;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.milanix.paotui.customer";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "xiaomi";
  public static final int VERSION_CODE = 52;
  public static final String VERSION_NAME = "2.0.7.0";
  public static final String UUBuildTypes = "release";
  public static final boolean IS_LOCAL = false;
  public static final boolean LOG_DEBUG = false;
}
