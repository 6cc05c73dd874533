package com.briravik.android.internal;

import android.content.res.Configuration;

/**
 * An interface for handling activity lifecycle events.
 */
public interface HeapPageviewTracker {
  /** Called on {@link android.app.Activity#onStart} */
  void activityStarted(String className);

  /** Called on activity config changes. */
  void activityConfigChanged(
      String className,
      Configuration prevConfig,
      Configuration newConfig);
}
