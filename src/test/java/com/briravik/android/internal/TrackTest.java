/*
 * Tracks a custom event with no collector running, then reads the first message back from the
 * library's local store through stored.
 */
package com.briravik.android.internal;

import static com.briravik.android.internal.TestHost.map;
import static com.briravik.android.internal.TestHost.stored;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.briravik.android.internal.EventProtos.Event;
import com.briravik.android.internal.EventProtos.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TrackTest {
  @Test
  public void trackWhileBackgroundedStoresACustomEventWithASynthesizedPageviewAndSession()
      throws Exception {
    HeapImpl.track("Purchase", map("plan", "yearly", "coupon", null));

    Message message = stored(1).get(0);
    Event.Custom custom = message.getEvent().getCustom();
    assertEquals("Purchase", custom.getName());
    assertEquals("yearly", custom.getPropertiesOrThrow("plan").getString());
    // The null passed for coupon is stored as an empty string; getPropertiesOrThrow would throw if
    // the key were dropped.
    assertEquals("", custom.getPropertiesOrThrow("coupon").getString());
    // The test starts no pageview or session, so positive ids show the library filled them in.
    assertTrue(message.getPageviewInfo().getId() > 0);
    assertTrue(message.getSessionInfo().getId() > 0);
  }
}
