/*
 * Turns activity start and stop callbacks into app foreground, background and pageview signals. A
 * counter of started activities drives this: a start at zero means the app came forward, and a
 * stop back to zero means it went to the background. The configuration change helper tells a
 * rotation-style restart apart from these cases. Both callbacks do nothing if the SDK has bailed
 * or init is incomplete. Any other failure disables the SDK instead of reaching the app.
 */
package com.briravik.android.internal;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class HeapActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

  private final HeapPageviewTracker pvTracker;

  private final HeapSessionTracker sessTracker;
  /**
   * Number of activities started after init and not yet stopped. Stops are skipped at zero, so the
   * value never goes negative.
   */
  private int counter = 0;
  private String currentActivityName = null;
  private HeapConfigurationChangeHelper configChangeHelper;

  /**
   * Defaults to the shared singleton. setControl replaces it, which changes the bail and init
   * checks for later callbacks.
   */
  private HeapControl control = HeapControlImpl.INSTANCE;

  private static final String EXT_TAG = "Heap";

  /**
   * Set from currentConfig at each counted stop. When the matching restart after a config change
   * arrives, it is passed to the pageview tracker as the old config.
   */
  Configuration previousConfig;
  Configuration currentConfig;

  public HeapActivityLifecycleCallbacks(
      HeapPageviewTracker pvTracker, HeapSessionTracker sessTracker,
      HeapConfigurationChangeHelper configChangeHelper) {
    this.pvTracker = pvTracker;
    this.sessTracker = sessTracker;
    this.configChangeHelper = configChangeHelper;
  }

  @Override
  public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

  @Override
  public void onActivityStarted(Activity activity) {
    // Every Throwable except ThreadDeath is reported through HeapAssert and then disables the SDK,
    // so lifecycle dispatch in the app never sees it. ThreadDeath is rethrown so thread stopping
    // still works.
    try {
      unsafeOnActivityStarted(activity);
    } catch (ThreadDeath td) {
      throw td;
    } catch (Throwable t) {
      HeapAssert.fail(t);
      HeapBailer.bail(t);
    }
  }

  private void unsafeOnActivityStarted(Activity activity) {
    if (control.hasBailed()) {
      return;
    }

    if (!control.isInitComplete()) {
      Log.w(EXT_TAG, "Initialization of Heap has not completed. Ignoring activity start.");
      return;
    }
    currentActivityName = activity.getLocalClassName();
    currentConfig = activity.getResources().getConfiguration();
    // Example: with no activity showing (counter 0) and no config change pending, a start logs a
    // foreground, then a pageview, and counter becomes 1. A second activity starting while counter
    // is 1 logs only a pageview.
    if (counter == 0) {
      // From Background to foreground.
      if (configChangeHelper.isConfigChangeInProgress()) {
        pvTracker.activityConfigChanged(currentActivityName, previousConfig, currentConfig);

        // Finish activity change process.
        configChangeHelper.finishConfigChange();
      } else {
        // Log session start if the call to startActivity was not due to a config
        // change.
        sessTracker.appForegrounded();
        pvTracker.activityStarted(currentActivityName);
      }
    } else {
      pvTracker.activityStarted(currentActivityName);
    }
    counter++;
  }

  @Override
  public void onActivityResumed(Activity activity) {}

  @Override
  public void onActivityPaused(Activity activity) {}

  @Override
  public void onActivityStopped(Activity activity) {
    try {
      unsafeOnActivityStopped(activity);
    } catch (ThreadDeath td) {
      throw td;
    } catch (Throwable t) {
      HeapAssert.fail(t);
      HeapBailer.bail(t);
    }
  }

  private void unsafeOnActivityStopped(Activity activity) {
    if (control.hasBailed()) {
      return;
    }

    if (!control.isInitComplete()) {
      Log.w(EXT_TAG, "Initialization of Heap has not completed. Ignoring activity stop.");
      return;
    }
    if (counter == 0) {
      // Its start came before init completed and was not counted.
      return;
    }
    // This is saved before the decrement, so if this stop begins a config change, the following
    // start reports this activity's config as the previous one.
    previousConfig = currentConfig;
    counter--;
    if (counter == 0) {
      if (configChangeHelper.activityIsChangingConfigurations(activity)) {
        // counter goes to 0 when a config change happens, but no call to
        // activityStarted.
        configChangeHelper.startConfigChange();
      } else {
        // The app went to the background.
        sessTracker.appBackgrounded();
      }
    }
  }

  @Override
  public void onActivityDestroyed(Activity activity) {}

  @Override
  public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

  /**
   * Replacing the helper changes how later transitions to and from zero are classified.
   */
  protected void setConfigChangeHelper(HeapConfigurationChangeHelper configChangeHelper) {
    this.configChangeHelper = configChangeHelper;
  }

  void setControl(HeapControl control) {
    this.control = control;
  }

}
