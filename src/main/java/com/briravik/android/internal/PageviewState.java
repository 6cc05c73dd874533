/*
 * Holds the current pageview id, its start time and the activity class name, and builds a
 * PageviewInfo message from them. getPageview returns null until refreshPageview and
 * updateActivityName have each run.
 */
package com.briravik.android.internal;

import com.briravik.__shaded__.com.google.protobuf.Timestamp;

/**
 * State for the current pageview - both a unique identifier and time.
 */
public class PageviewState {
  private final IdGenerator idGen;
  private String activityName;

  private static final long UNSET = -1;

  public PageviewState(IdGenerator idGen) {
    this.idGen = idGen;
  }

  public void refreshPageview() {
    // Time and id are replaced together, so they always describe the same pageview.
    this.time = ProtoUtils.getTimestamp().build();
    this.pageviewId = idGen.generateId();
  }

  public void updateActivityName(final String activity) {
    this.activityName = activity;
  }

  private Timestamp time;
  private long pageviewId = UNSET;

  public EventProtos.PageviewInfo getPageview() {
    if (pageviewId == UNSET || activityName == null) {
      return null;
    } else {
      return EventProtos.PageviewInfo.newBuilder()
          .setId(pageviewId)
          .setActivity(EventProtos.ActivityInfo.newBuilder()
                           .setClassName(activityName))
          .setTime(time)
          .build();
    }
  }
}
