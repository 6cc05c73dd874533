package com.briravik.example;

/**
 * The host app's BuildConfig, as its build would write it, with the endpoints pointing at the
 * collector stand-in on this machine.
 */
public final class BuildConfig {
  public static final String APPLICATION_ID = "com.briravik.example";
  public static final boolean DEBUG = true;
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  public static final String HEAP_TRACK_URL =
      "http://127.0.0.1:18089/api/integrations/android/track";
  public static final String HEAP_IDENTIFY_URL =
      "http://127.0.0.1:18089/api/integrations/android/identify";
  public static final String HEAP_ADD_USER_PROPS_URL =
      "http://127.0.0.1:18089/api/integrations/android/add_user_properties";
}
