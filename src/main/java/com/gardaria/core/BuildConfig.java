package com.gardaria.core;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.gardaria.core";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "gms";

  public static final String GOOGLE_SIGN_IN = "YOUR_GOOGLE_SIGN_IN_CLIENT_ID.apps.googleusercontent.com";
  public static final String DEEP_LINK_HOST = "links.example";
  public static final boolean UI_TESTS_ENABLED = false;
  public static final boolean FORCE_PRELOAD_ONLY = false;
}
