package com.garmevel.horizonSDK;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.garmevel.horizonSDK";
  public static final String BUILD_TYPE = "distribute";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 6;
  public static final String VERSION_NAME = "1.14";
  // Fields from build type: distribute
  public static final boolean DEBUG_MODE = false;
  public static final boolean ENABLE_LOG = false;
}
