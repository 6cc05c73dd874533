/*
 * Drives the example host app end to end under Robolectric. A collector is opened on the track
 * URL's port before the test. The test starts an activity, clicks its button and makes the
 * library's public calls. It then polls the collector's received messages until every expected
 * kind has arrived or thirty seconds pass. The collector is stopped after the class.
 */
package com.briravik.example;

import com.briravik.android.internal.EventProtos.Message;
import com.briravik.android.internal.EventProtos.MessageBatch;
import com.briravik.android.internal.HeapImpl;
import com.briravik.android.internal.UserMigrationProtos.UserMigration;
import com.briravik.android.internal.UserPropertiesProtos.UserProperties;
import com.briravik.collector.Collector;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Runs the example host app under Robolectric against the collector stand-in:
 * mvn test -Dtest=ExampleRun
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {
  /**
   * Set once before the test runs; read by both the test and the polling helper.
   */
  private static Collector collector;

  @BeforeClass
  public static void startCollector() throws Exception {
    // Started before the host app's onCreate, so the initial user properties arrive too.
    collector = new Collector(new URL(BuildConfig.HEAP_TRACK_URL).getPort());
  }

  @AfterClass
  public static void stopCollector() {
    collector.stop();
  }

  @Test
  public void run() throws Exception {
    // A short send interval so the stored batch leaves well inside the deadline below.
    HeapImpl.setInterval(2);
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    activity.buyButton.performClick();

    Map<String, String> props = new HashMap<>();
    props.put("plan", "yearly");
    HeapImpl.addEventProperties(props);
    HeapImpl.track("Purchase", props);
    HeapImpl.identify("alice@example.com");
    Map<String, String> userProps = new HashMap<>();
    userProps.put("email", "alice@example.com");
    HeapImpl.addUserProperties(userProps);

    // Polls every 100 ms for up to 30000 ms; on timeout the error lists everything the collector
    // did get.
    long deadline = System.currentTimeMillis() + 30000;
    while (!arrived()) {
      if (System.currentTimeMillis() > deadline) {
        throw new AssertionError("The collector did not get every message: " + collector.received);
      }
      Thread.sleep(100);
    }
    System.out.println("Example: the collector got the batch, the migration and the user properties.");
  }

  /**
   * Scans every received message and reports true only once all six kinds have been seen: a
   * migration, user properties holding an email key, and inside batches a session, a pageview, a
   * click and a custom event. The flags are ORed, so order and repeats do not matter.
   */
  private static boolean arrived() {
    boolean migration = false;
    boolean userProperties = false;
    boolean session = false;
    boolean pageview = false;
    boolean click = false;
    boolean custom = false;
    for (Object message : collector.received) {
      migration |= message instanceof UserMigration;
      userProperties |= message instanceof UserProperties
          && ((UserProperties) message).containsProperties("email");
      if (message instanceof MessageBatch) {
        for (Message m : ((MessageBatch) message).getEventsList()) {
          session |= m.hasSession();
          pageview |= m.hasPageview();
          click |= m.hasEvent() && m.getEvent().hasClick();
          custom |= m.hasEvent() && m.getEvent().hasCustom();
        }
      }
    }
    return migration && userProperties && session && pageview && click && custom;
  }
}
