/*
 * Keeps one flag marking a configuration change in progress, set by startConfigChange and cleared
 * by finishConfigChange, and asks an activity whether it is changing configurations.
 */
package com.briravik.android.internal;

import android.app.Activity;

public class HeapConfigurationChangeHelperImpl implements HeapConfigurationChangeHelper {
  private boolean configChangeInProgress = false;

  @Override
  public boolean activityIsChangingConfigurations(Activity activity) {
    return activity.isChangingConfigurations();
  }

  @Override
  public boolean isConfigChangeInProgress() {
    return configChangeInProgress;
  }

  @Override
  public void startConfigChange() {
    configChangeInProgress = true;
  }

  @Override
  public void finishConfigChange() {
    configChangeInProgress = false;
  }
}
