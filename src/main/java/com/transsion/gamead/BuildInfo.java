/*
 * Build constants for a release build of this library, with debug and debug logging both turned
 * off.
 */
package com.transsion.gamead;

/**
 * Build and version information.
 */
public final class BuildInfo {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "com.transsion.gamead";

  public static final String BUILD_TYPE = "release";

  public static final int VERSION_CODE = 13;

  public static final String VERSION_NAME = "1.1.0.0";

  public static final boolean DEBUG_LOGGING = false;
}
