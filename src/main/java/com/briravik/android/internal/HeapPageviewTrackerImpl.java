/*
 * Turns an activity start into a pageview. AppState is told the activity's class name first, and
 * then a PAGEVIEW message built from that state is passed to persist. Configuration changes record
 * nothing.
 */
package com.briravik.android.internal;

import android.content.res.Configuration;

public class HeapPageviewTrackerImpl implements HeapPageviewTracker {
  private static final String TAG = "HeapPageviewTrackerImpl";

  private final Persist persist;
  private final AppState appState;

  public HeapPageviewTrackerImpl(Persist persist, AppState appState) {
    this.persist = persist;
    this.appState = appState;
  }

  @Override
  public void activityStarted(String className) {
    appState.receiveActivity(className);
    EventProtos.Message msg =
        appState.newMessageBuilder(EventProtos.Message.KindCase.PAGEVIEW).build();
    persist.persist(msg);
  }

  @Override
  public void activityConfigChanged(
      String className,
      Configuration prevConfig,
      Configuration newConfig) {
    // Config changes do not produce a pageview.
  }
}
