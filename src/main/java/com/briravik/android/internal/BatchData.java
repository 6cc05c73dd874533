/*
 * Pairs a MessageBatch with a long lastEventId; both are set once in the constructor and exposed
 * only through getters.
 */
package com.briravik.android.internal;

import com.briravik.android.internal.EventProtos.MessageBatch;

public class BatchData {

  private MessageBatch events;
  private long lastEventId;

  public BatchData(MessageBatch events, long lastEventId) {
    this.events = events;
    this.lastEventId = lastEventId;
  }

  public MessageBatch getEvents() {
    return this.events;
  }

  public long getLastEventId() {
    return this.lastEventId;
  }

}
