package com.briravik.android.internal;

import android.app.Activity;

/**
 * Carries a configuration change across the stop that drops the started count to 0 and the start
 * that follows.
 */
public interface HeapConfigurationChangeHelper {
  /** Returns whether the activity is transitioning from a config change
   *
   * @param activity
   * @return whether the activity is changing configurations (device rotating, etc)
   */
  boolean activityIsChangingConfigurations(Activity activity);

  /**
   * Returns whether config change is current in progress
   *
   * @post Returns true if a config change is currently in progress
   */
  boolean isConfigChangeInProgress();

  /**
   * Notify that a config is in progress.
   */
  void startConfigChange();

  /**
   * Notify a config not is currently in progress
   */
  void finishConfigChange();
}
