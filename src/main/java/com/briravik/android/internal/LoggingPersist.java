/*
 * Persist decorator that logs each event at debug level and then forwards persist and close to the
 * wrapped persist; when that is null, it only logs.
 */
package com.briravik.android.internal;

import android.util.Log;

public class LoggingPersist implements Persist {
  private final String TAG = "HeapPersist";

  private final Persist wrapped;

  public LoggingPersist() {
    this(null);
  }

  public LoggingPersist(Persist wrapped) {
    this.wrapped = wrapped;
  }

  @Override
  public void persist(EventProtos.Message event) {
    Log.d(TAG, "Saw event: " + event);

    if (wrapped != null) {
      wrapped.persist(event);
    }
  }

  @Override
  public void close() {
    if (wrapped != null) {
      wrapped.close();
    }
  }
}
