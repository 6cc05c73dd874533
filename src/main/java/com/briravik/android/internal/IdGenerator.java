package com.briravik.android.internal;

/**
 * Generates IDs for sessions and messages.
 */
public interface IdGenerator {
  /**
   * Returns an ID for a session or a message.
   */
  long generateId();
}
