/*
 * Starts the library once per process from the host app's onCreate, with debug following the build
 * type.
 */
package com.briravik.example;

import android.app.Application;

import com.briravik.android.internal.HeapImpl;

public class ExampleApplication extends Application {
  public static final String ENV_ID = "1234567890";

  @Override
  public void onCreate() {
    super.onCreate();
    HeapImpl.init(this, ENV_ID, BuildConfig.DEBUG);
  }
}
