package com.briravik.android.internal;

import android.util.Base64;

import com.google.protobuf.MessageLite;
import com.briravik.__shaded__.com.google.protobuf.Timestamp;

/**
 * Utility functions for constructing common protobuf messages used by multiple
 * subsystems.
 */
public class ProtoUtils {

  /**
   * Returns a timestamp builder corresponding to now, the current system time.
   */
  public static Timestamp.Builder getTimestamp() {
    long millis = System.currentTimeMillis();
    return getTimestamp(millis);
  }

  /**
   * Returns a timestamp builder corresponding to the given time in milliseconds
   * since the Unix epoch.
   */
  static Timestamp.Builder getTimestamp(long millis) {
    return Timestamp.newBuilder()
        .setSeconds(millis / 1000)
        .setNanos((int) ((millis % 1000) * 1000000));
  }

  public static CommonProtos.Value asValue(String s) {
    return CommonProtos.Value.newBuilder()
        .setString(s)
        .build();
  }

  public static <T extends MessageLite> String toBase64(T messageLite) {
    HeapAssert.notNull(messageLite);
    byte[] bytes = messageLite.toByteArray();
    return Base64.encodeToString(bytes, Base64.DEFAULT);
  }
}
