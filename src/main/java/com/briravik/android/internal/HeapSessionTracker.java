package com.briravik.android.internal;

/**
 * An interface for handling the app moving between foreground and background.
 */
public interface HeapSessionTracker {
  /** Called when the first activity starts from the background. */
  void appForegrounded();

  /** Called when every activity has stopped. */
  void appBackgrounded();
}
