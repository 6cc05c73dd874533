package com.briravik.android.internal;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.util.Base64;
import android.util.Log;

import com.briravik.android.internal.CommonProtos.Properties;
import com.briravik.android.internal.CommonProtos.Properties.Builder;
import com.briravik.android.internal.CommonProtos.Value;

import java.util.Map;
import java.util.Map.Entry;

/** Manages global and local event properties.
 *
 */
public class EventPropertiesManager {
  private static final String TAG = "EventProperties";
  private static final String EXT_TAG = "Heap";
  private static final String PROPS_KEY = "props";

  private static final int KEY_VALUE_LIMIT = 1024;

  public static final String NPE_MESSAGE = "Null event properties provided.";

  /**
   * Builds up Prop and eventually returned to SDK API
   */
  private Builder builder;

  private SharedPreferences prefs;
  private int limit = KEY_VALUE_LIMIT;

  /** Creates a new manager.
   *
   * @param prefs Shared preferences object within which to store event props.
   */
  public EventPropertiesManager(SharedPreferences prefs) throws HeapException {
    this.prefs = prefs;
    Properties stored = null;

    // A missing or empty stored string means starting with no properties.
    String propertiesBase64 = prefs.getString(PROPS_KEY, null);
    if (propertiesBase64 != null && propertiesBase64.length() > 0) {
      MessageLiteBytesConverter<Properties> converter =
          new MessageLiteBytesConverter<>(Properties.getDefaultInstance());
      stored = converter.fromBytes(Base64.decode(propertiesBase64, Base64.DEFAULT));
    }

    builder = stored != null ? Properties.newBuilder(stored) : Properties.newBuilder();
  }

  /** Adds event properties to be associated with all future events.
   *
   * @param props Properties to associate with all future event props.
   */
  public void addProps(Map<String, String> props) {
    if (props == null) {
      throw new NullPointerException(NPE_MESSAGE);
    }
    if (props.size() == 0) {
      Log.i(EXT_TAG, "Empty event properties provided. Ignoring.");
      return;
    }

    for (Entry<String, String> entry : props.entrySet()) {
      String key = entry.getKey();
      String val = entry.getValue();
      String truncKey;
      String truncVal;

      // This throws partway through the map. Earlier entries are already in the builder but are
      // not stored until a later change.
      if (key == null || key.length() == 0) {
        throw new IllegalArgumentException("Null/Empty event property key provided.");
      }

      truncKey = truncate(key, "event property key");
      // A null value is stored as an empty string.
      truncVal = truncate(val != null ? val : "", "event property value");
      builder.putProperties(truncKey,
                            Value.newBuilder().setString(truncVal).build());
    }

    storeEventProperties();
  }

  /** Removes an event property from being automatically associated with future events.
   *
   * @param key Name of event property to be removed.
   */
  public void removeProp(String key) {
    if (builder.containsProperties(key)) {
      builder.removeProperties(key);
      storeEventProperties();
    }
  }

  /** Clears all event properties that are automatically attached to events. */
  public void clearProps() {
    builder = Properties.newBuilder();
    storeEventProperties();
  }

  public Properties getEventProperties() {
    return builder.build();
  }

  private void storeEventProperties() {
    HeapAssert.notNull(builder);
    Editor editor = prefs.edit();
    // The remove and the put are in the same editor. commit writes synchronously before returning.
    editor.remove(PROPS_KEY);
    editor.putString(PROPS_KEY,
                        ProtoUtils.toBase64(builder.build()));
    editor.commit();
  }

  void reset() {
    Editor editor = prefs.edit();
    // Clears every key in this preferences file, not only the properties.
    editor.clear();
    editor.commit();
  }

  /**
   * The longest string kept is limit - 1 characters. With the default 1024, a 1024- or
   * 2000-character string becomes 1023.
   */
  private String truncate(String orig, String fieldName) {
    if (orig.length() >= limit) {
      Log.w(EXT_TAG, "Truncated " + fieldName + " to be fewer than " + limit
            + " characters.");
      return orig.substring(0, limit - 1);
    }
    return orig;
  }
}
