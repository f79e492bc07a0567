package com.meldevo.stickk;

/**
 * Automatic generated BuildConfig
 */
@SuppressWarnings("ALL")
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final boolean ENABLE_LOG = false;
  public static final boolean ENABLE_CRASHREPORTS = false;
  public static final int VERSION_CODE = 251;
  public static final String VERSION_NAME = "2.4.8";
  // Field from build type: release
  public static final String BUILD_TYPE = "release";
  // Field from default config.
  public static final String APPLICATION_ID = "com.meldevo.stickk";
}
