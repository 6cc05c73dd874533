package com.briravik.android.internal;

import com.briravik.android.internal.EventProtos.Message;
import com.briravik.collector.Collector;
import com.briravik.example.BuildConfig;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/** What the tests read back from the library running in the example host app. */
final class TestHost {
  private static final long TIMEOUT_MILLIS = 20000;

  private static Collector collector;

  /** Runs the collector stand-in from before the host app starts until the class ends. */
  static ExternalResource collector() {
    return new ExternalResource() {
      @Override
      protected void before() throws Exception {
        collector = new Collector(new URL(BuildConfig.HEAP_TRACK_URL).getPort());
      }

      @Override
      protected void after() {
        collector.stop();
      }
    };
  }

  /** Waits until the library's store holds at least count messages, and returns them in order. */
  static List<Message> stored(int count) throws Exception {
    EventDB db = new EventDB(RuntimeEnvironment.getApplication());
    try {
      List<Message> events = new ArrayList<>();
      for (long end = System.currentTimeMillis() + TIMEOUT_MILLIS;
          events.size() < count && System.currentTimeMillis() < end; Thread.sleep(50)) {
        events = db.readBatch().getEvents().getEventsList();
      }
      if (events.size() < count) {
        throw new AssertionError("Expected " + count + " stored messages, got " + events);
      }
      return events;
    } finally {
      db.close();
    }
  }

  /** Waits until the collector has received a message of the given type that matches. */
  static <T> T received(Class<T> type, Predicate<T> matching) throws Exception {
    for (long end = System.currentTimeMillis() + TIMEOUT_MILLIS;
        System.currentTimeMillis() < end; Thread.sleep(50)) {
      for (Object message : collector.received) {
        if (type.isInstance(message) && matching.test(type.cast(message))) {
          return type.cast(message);
        }
      }
    }
    throw new AssertionError("No " + type.getSimpleName() + " in " + collector.received);
  }

  /** The state a restarted host app's library would build for the environment. */
  static AppState restartedAppState(String envId) throws HeapException {
    return new AppState(envId, RuntimeEnvironment.getApplication(), new RandomIdGenerator(),
        new LoggingPersist(), new BuildConfigRetrieverImpl());
  }

  static Map<String, String> map(String... keysAndValues) {
    Map<String, String> map = new HashMap<>();
    for (int i = 0; i < keysAndValues.length; i += 2) {
      map.put(keysAndValues[i], keysAndValues[i + 1]);
    }
    return map;
  }
}
