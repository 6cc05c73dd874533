/*
 * Turns a custom event name and string properties into a Message. It first rejects null or empty
 * names and null or empty keys. It then takes an event message from AppState that already carries
 * user, device, session and pageview data, and fills in the custom name and properties. Names,
 * keys and values are all cut to a length limit.
 */
package com.briravik.android.internal;

import android.util.Log;

import com.briravik.android.internal.EventProtos.Event;
import com.briravik.android.internal.EventProtos.Message;

import java.util.Map;

public class CustomEventBuilder {

  private static final String EXT_TAG = "Heap";
  private static final int PROP_LENGTH_LIMIT = 1024;

  private final AppState appState;

  /**
   * Instance copy of PROP_LENGTH_LIMIT that truncate compares against.
   */
  private int limit = PROP_LENGTH_LIMIT;

  public CustomEventBuilder(AppState appState) {
    HeapAssert.notNull(appState);
    this.appState = appState;
  }

  private String truncate(String text, String fieldName) {
    String trunc = text;
    // Any string of length >= limit is cut to limit - 1 characters: with 1024, a 1024-character
    // string becomes 1023, and a 1023-character string is kept.
    if (trunc.length() >= limit) {
      trunc = trunc.substring(0, limit - 1);
      Log.w(EXT_TAG, "Truncated " + fieldName + " to be fewer than " + limit + " characters.");
    }
    return trunc;
  }

  public Message build(String eventName, Map<String, String> properties) {
    if (eventName == null) {
      throw new NullPointerException("event name must not be null");
    }
    if (eventName.length() == 0) {
      throw new IllegalArgumentException("event name must not be empty");
    }
    if (properties == null) {
      throw new NullPointerException("properties must not be null");
    }
    if (properties.containsKey(null)) {
      throw new IllegalArgumentException("properties must not contain a null key");
    }
    if (properties.containsKey("")) {
      throw new IllegalArgumentException("properties must not contain an empty key");
    }
    Message.Builder mb = appState.newMessageBuilder(Event.KindCase.CUSTOM);
    // The event from AppState is the default instance, so this custom builder starts empty.
    Event.Custom.Builder cb = mb.getEvent().getCustom().toBuilder();

    cb.setName(truncate(eventName, "event name"));

    for (Map.Entry<String, String> entry : properties.entrySet()) {
      String value = entry.getValue();
      if (value == null) {
        // Null values are sent as empty strings rather than rejected.
        value = "";
      }
      // Keys are truncated too, so two keys equal in their first 1023 characters become one entry
      // holding the value iterated last.
      cb.putProperties(
          truncate(entry.getKey(), "key"),
          ProtoUtils.asValue(truncate(value, "value")));
    }

    // getEvent returns an immutable message, so the custom part is set back through a rebuilt
    // Event.
    mb.setEvent(mb.getEvent().toBuilder().setCustom(cb.build()).build());

    return mb.build();
  }
}
