/*
 * Holds the current session id and its start time, and builds a SessionInfo message from them.
 * getSession returns null until refreshSession has run; each refresh replaces id and time
 * together.
 */
package com.briravik.android.internal;

import com.briravik.__shaded__.com.google.protobuf.Timestamp;

/**
 * State for the current session - both a unique identifier and time.
 */
public class SessionState {
  private final IdGenerator idGen;

  public SessionState(IdGenerator idGen) {
    this.idGen = idGen;
  }

  public void refreshSession() {
    this.time = ProtoUtils.getTimestamp().build();
    this.sessionId = idGen.generateId();
  }

  private static final long UNSET = -1;

  private Timestamp time;
  private long sessionId = UNSET;

  public EventProtos.SessionInfo getSession() {
    if (sessionId == UNSET) {
      return null;
    } else {
      return EventProtos.SessionInfo.newBuilder()
          .setId(sessionId)
          .setTime(time)
          .build();
    }
  }
}
