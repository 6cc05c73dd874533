/*
 * Checks that setEnvId before the first activity sets the environment of the first session. A
 * later valid id moves stored messages to the new environment under a fresh session and pageview.
 * In the new environment the event properties are empty and its user properties reach the
 * collector.
 */
package com.briravik.android.internal;

import static com.briravik.android.internal.TestHost.map;
import static com.briravik.android.internal.TestHost.received;
import static com.briravik.android.internal.TestHost.stored;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.briravik.android.internal.EventProtos.Message;
import com.briravik.android.internal.EventProtos.Message.KindCase;
import com.briravik.android.internal.UserPropertiesProtos.UserProperties;
import com.briravik.example.MainActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EnvSwitchTest {
  @ClassRule
  public static final ExternalResource COLLECTOR = TestHost.collector();

  @Test
  public void setEnvIdMovesToTheNewEnvironmentWithANewSession() throws Exception {
    // Set at startup, before any activity has brought the app to the foreground.
    HeapImpl.setEnvId("42");
    Robolectric.buildActivity(MainActivity.class).setup();
    HeapImpl.addEventProperties(map("plan", "yearly"));

    // 007 is kept in canonical form as 7, which is why the following 7 counts as equal.
    HeapImpl.setEnvId("007");
    // Equal, empty, invalid and null ids are ignored.
    HeapImpl.setEnvId("7");
    HeapImpl.setEnvId("");
    HeapImpl.setEnvId("abc");
    HeapImpl.setEnvId(null);
    HeapImpl.track("After switch", Collections.emptyMap());

    // Five messages: session and pageview in 42, then the new session and pageview, then the
    // custom event in 7.
    List<Message> messages = stored(5);
    assertEquals("42", messages.get(0).getEnvId());
    assertEquals(KindCase.SESSION, messages.get(2).getKindCase());
    assertEquals(KindCase.PAGEVIEW, messages.get(3).getKindCase());
    assertEquals(KindCase.EVENT, messages.get(4).getKindCase());
    assertEquals("7", messages.get(4).getEnvId());
    // The event belongs to the session started by the switch, not the first one.
    assertEquals(messages.get(2).getId(), messages.get(4).getSessionInfo().getId());
    // The new environment's preferences hold no event properties yet.
    assertTrue(messages.get(4).getPropertiesMap().isEmpty());
    received(UserProperties.class, p -> p.getEnvId().equals("7"));
  }
}
