/*
 * Checks identify against the collector. The first identify sends a migration from the anonymous
 * user id stored with the first session to the given identity. Identifying as a different user
 * stores a new session and pageview for that user, drops event properties and sends that user's
 * initial user properties.
 */
package com.briravik.android.internal;

import static com.briravik.android.internal.TestHost.map;
import static com.briravik.android.internal.TestHost.received;
import static com.briravik.android.internal.TestHost.stored;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.briravik.android.internal.EventProtos.Message;
import com.briravik.android.internal.EventProtos.Message.KindCase;
import com.briravik.android.internal.UserMigrationProtos.UserMigration;
import com.briravik.android.internal.UserPropertiesProtos.UserProperties;
import com.briravik.example.MainActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IdentifyTest {
  @ClassRule
  public static final ExternalResource COLLECTOR = TestHost.collector();

  @Test
  public void identifyMigratesTheAnonymousUserAndASwitchStartsANewSession() throws Exception {
    Robolectric.buildActivity(MainActivity.class).setup();
    // The anonymous id is taken from the session message, before any identify.
    long anonymousId = stored(2).get(0).getUser().getId().getValue();

    HeapImpl.identify("alice");
    UserMigration migration = received(UserMigration.class, m -> true);
    assertEquals(anonymousId, migration.getFromUserId());
    assertEquals("alice", migration.getToIdentity());

    HeapImpl.addEventProperties(map("plan", "yearly"));
    // Switching from alice to bob starts the new session; the plan property added just before is
    // not carried over.
    HeapImpl.identify("bob");
    List<Message> messages = stored(4);
    assertEquals(KindCase.SESSION, messages.get(2).getKindCase());
    assertEquals(KindCase.PAGEVIEW, messages.get(3).getKindCase());
    assertEquals("bob", messages.get(3).getUser().getIdentity());
    assertTrue(messages.get(3).getPropertiesMap().isEmpty());
    // Waits for the user properties sent for bob, which hold the host app's application id.
    UserProperties initial = received(UserProperties.class,
        p -> p.getUser().getIdentity().equals("bob"));
    assertEquals("com.briravik.example", initial.getInitialApplication().getApplicationId());
  }
}
