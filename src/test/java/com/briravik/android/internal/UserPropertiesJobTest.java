package com.briravik.android.internal;

import static com.briravik.android.internal.TestHost.map;
import static com.briravik.android.internal.TestHost.received;
import static org.junit.Assert.assertEquals;

import com.briravik.android.internal.UserPropertiesProtos.UserProperties;
import com.briravik.collector.Collector;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserPropertiesJobTest {
  private static Collector collector;

  @BeforeClass
  public static void startCollector() throws Exception {
    collector = TestHost.startCollector();
  }

  @AfterClass
  public static void stopCollector() {
    collector.stop();
  }

  @Test
  public void addUserPropertiesPostsThemToTheCollector() throws Exception {
    HeapImpl.addUserProperties(map("email", "alice@example.com", "note", null));

    UserProperties sent = received(collector, UserProperties.class,
        p -> p.getPropertiesCount() > 0);
    assertEquals("1234567890", sent.getEnvId());
    assertEquals("alice@example.com", sent.getPropertiesOrThrow("email").getString());
    assertEquals("", sent.getPropertiesOrThrow("note").getString());
  }
}
