package com.briravik.android.internal;

/** Notify interested parties that {@link EventDB} has changed.
 *
 */
public interface DBListener {
  /** Called when an event is added or removed.
   *
   * @param size Number of events in {@link EventDB}.
   */
  void onResize(long size);
}
