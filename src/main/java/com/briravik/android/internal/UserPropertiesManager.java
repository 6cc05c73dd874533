/*
 * Turns a string map into a UserProperties message carrying the env id and user info from
 * AppState, and sends it on a separate thread. An empty map, a null or empty key, or the key
 * "user_id" throws IllegalArgumentException. Keys and values are truncated, and null values become
 * empty strings. The response status of the send is ignored.
 */
package com.briravik.android.internal;

import android.util.Log;

import com.briravik.android.internal.CommonProtos.Value;
import com.briravik.android.internal.ProtobufRequest.ResponseHandler;
import com.briravik.android.internal.UserPropertiesProtos.UserProperties;

import java.net.URL;
import java.util.Map;
import java.util.Map.Entry;

public class UserPropertiesManager {
  private static final int KEY_VALUE_LIMIT = 1024;
  private static final String TAG = "UserProperties";
  private static final String EXT_TAG = "Heap";
  private static final String BANNED_KEY = "user_id";
  private final AppState appState;

  public UserPropertiesManager(AppState appState) {
    HeapAssert.notNull(appState);
    this.appState = appState;
  }

  /**
   * Validation happens inside the loop, so one bad entry throws and discards everything built so
   * far. If two keys become equal after truncation, the later entry in iteration order overwrites
   * the earlier one.
   */
  public UserProperties createUserPropertiesFromMap(Map<String, String> userProperties) {
    if (userProperties == null || userProperties.size() == 0) {
      throw new IllegalArgumentException("Null/Empty user properties provided.");
    }
    UserProperties.Builder upb = UserProperties.newBuilder();
    upb.setEnvId(appState.getEnvId());
    upb.setUser(appState.getUserInfo());

    for (Entry<String, String> kv : userProperties.entrySet()) {
      String key = kv.getKey();
      String val = kv.getValue();
      if (key == null || key.length() == 0) {
        throw new IllegalArgumentException("Null/Empty event property key provided.");
      }
      // The comparison is exact and runs before truncation, so only the literal key "user_id" is
      // rejected.
      if (key.equals(BANNED_KEY)) {
        throw new IllegalArgumentException("user_id is not allowed.");
      }

      key = truncate(key, "user property key");
      val = truncate(val == null ? "" : val, "user property value");
      upb.putProperties(key, Value.newBuilder().setString(val).build());
    }
    return upb.build();
  }

  /**
   * Strings of 1024 characters or more are cut to 1023. For example, a 2000-character value keeps
   * its first 1023 characters.
   */
  private String truncate(String orig, String fieldName) {
    if (orig.length() >= KEY_VALUE_LIMIT) {
      Log.w(EXT_TAG, "Truncated " + fieldName + " to be fewer than " + KEY_VALUE_LIMIT + " characters.");
      return orig.substring(0, KEY_VALUE_LIMIT - 1);
    }
    return orig;
  }

  /**
   * Returns immediately. The send runs on a new thread with a handler that does nothing, so the
   * caller never learns the outcome.
   */
  public void sendProperties(UserProperties props, final ProtobufRequestSender<UserProperties> sender) {
    final ProtobufRequest<UserProperties> req = new ProtobufRequest<UserProperties>(props, new ResponseHandler() {
      @Override
      public void handleResponse(int status, URL endpoint) {
      }
    });
    // Each call creates its own thread from HeapThreadFactory, and that thread performs the
    // blocking send.
    Thread t = new HeapThreadFactory().newThread(new Runnable() {
      @Override
      public void run() {
        sender.send(req);
      }
    });
    t.start();
  }
}
