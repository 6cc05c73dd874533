/*
 * Checks that event properties added, removed and cleared through the public calls are copied into
 * each later custom event at track time. The last set is saved in the environment's preferences,
 * where a fresh AppState reads it back.
 */
package com.briravik.android.internal;

import static com.briravik.android.internal.TestHost.map;
import static com.briravik.android.internal.TestHost.restartedAppState;
import static com.briravik.android.internal.TestHost.stored;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.briravik.android.internal.EventProtos.Message;
import com.briravik.example.ExampleApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EventPropertiesTest {
  @Test
  public void eventPropertiesAreCarriedByLaterMessagesAndKeptAcrossRestarts() throws Exception {
    HeapImpl.addEventProperties(map("plan", "yearly", "tier", "gold"));
    HeapImpl.removeEventProperty("tier");
    HeapImpl.track("First", Collections.emptyMap());
    HeapImpl.clearEventProperties();
    HeapImpl.track("Second", Collections.emptyMap());
    HeapImpl.addEventProperties(map("coupon", "SAVE"));

    // First carries only plan, since tier was removed; Second carries none after the clear. The
    // coupon added after both tracks appears in no stored message.
    List<Message> messages = stored(2);
    assertEquals(map("plan", "yearly").keySet(), messages.get(0).getPropertiesMap().keySet());
    assertTrue(messages.get(1).getPropertiesMap().isEmpty());
    // A restart reads them back from the environment's preferences.
    AppState restarted = restartedAppState(ExampleApplication.ENV_ID);
    assertEquals("SAVE", restarted.getEventProperties().getPropertiesOrThrow("coupon").getString());
  }
}
