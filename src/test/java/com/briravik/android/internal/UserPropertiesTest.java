/*
 * Adds user properties, then waits for the collector to parse a matching post and checks its env
 * id and values.
 */
package com.briravik.android.internal;

import static com.briravik.android.internal.TestHost.map;
import static com.briravik.android.internal.TestHost.received;
import static org.junit.Assert.assertEquals;

import com.briravik.android.internal.UserPropertiesProtos.UserProperties;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserPropertiesTest {
  /**
   * The rule starts the collector before the tests and stops it after, so the library's POST has a
   * server.
   */
  @ClassRule
  public static final ExternalResource COLLECTOR = TestHost.collector();

  @Test
  public void addUserPropertiesPostsThemToTheCollector() throws Exception {
    HeapImpl.addUserProperties(map("email", "alice@example.com", "note", null));

    // Matching only posts with properties skips any empty UserProperties the collector received.
    UserProperties sent = received(UserProperties.class,
        p -> p.getPropertiesCount() > 0);
    assertEquals("1234567890", sent.getEnvId());
    assertEquals("alice@example.com", sent.getPropertiesOrThrow("email").getString());
    assertEquals("", sent.getPropertiesOrThrow("note").getString());
  }
}
