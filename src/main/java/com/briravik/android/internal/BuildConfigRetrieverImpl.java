/*
 * Finds the app's BuildConfig class in two steps: it reads a string resource holding the class's
 * package name, then loads "<package>.BuildConfig" by name. Either step failing surfaces as
 * HeapException.
 */
package com.briravik.android.internal;

import android.content.Context;

public class BuildConfigRetrieverImpl implements BuildConfigRetriever {

  @Override
  public Class<?> getBuildConfig(Context context) throws HeapException {

    // The package holding the app's BuildConfig class is supplied as a string resource
    // at build time.
    int buildConfigPkgNameId = context.getResources().getIdentifier(
        "com.briravik.android.buildConfigPkgName",
        "string",
        context.getPackageName());
    // getIdentifier returns 0 when no resource with that name exists in the app's package.
    if (buildConfigPkgNameId == 0) {
      throw new HeapException(
          "Heap was not configured properly. Check logcat for Heap build warnings and " +
              "resolution steps. (Build Config resource ID = 0.)");
    }
    String buildConfigPkgName = context.getResources().getString(buildConfigPkgNameId);

    try {
      // For example, a resource value of "com.example.app" loads com.example.app.BuildConfig;
      // ClassNotFoundException is wrapped in HeapException.
      return Class.forName(buildConfigPkgName + ".BuildConfig");
    } catch (ClassNotFoundException e) {
      throw new HeapException(e);
    }
  }
}
