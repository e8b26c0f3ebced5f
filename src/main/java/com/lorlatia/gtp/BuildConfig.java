package com.lorlatia.gtp;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.lorlatia.foxwoods";
  public static final String BUILD_TYPE = "releaseFw";
  public static final String FLAVOR = "foxwoods";
  public static final int VERSION_CODE = 118;
  public static final String VERSION_NAME = "2.3.7";
  public static final String BASE_API_PROD_URL = "https://api.prod.example/";
  public static final boolean KINDLE = false;
  public static final boolean LOCAL_NOTIFICATIONS = false;
  public static final int APP_ID = 0;
  public static final String BASE_API_URL = "https://api.dev.example/";
  public static final String TERMS_URL = "https://legal.example/terms/0/tc.html";
  public static final String PRIVACY_URL = "https://legal.example/terms/0/privacy.html";
}
