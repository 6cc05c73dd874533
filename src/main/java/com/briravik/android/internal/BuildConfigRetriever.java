/*
 * Lets AppState obtain the app's BuildConfig class through a lookup that may fail with
 * HeapException.
 */
package com.briravik.android.internal;

import android.content.Context;

public interface BuildConfigRetriever {
  public Class<?> getBuildConfig(Context context) throws HeapException;
}
