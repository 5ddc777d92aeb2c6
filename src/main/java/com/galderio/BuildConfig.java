/**
 * Build configuration, written as the Android build would generate it.
 */
package com.galderio;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "com.galderio";
  public static final String BUILD_TYPE = "debug";
  // Backend base URL; the system property sacco.api.url points the app at another server.
  public static final String BASE_URL =
      System.getProperty("sacco.api.url", "https://api.banking-service.example/androidapi/");
}
