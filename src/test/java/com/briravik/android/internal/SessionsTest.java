/*
 * Checks what is stored as activities start, stop and recreate. Each started activity stores a
 * pageview, and the first start from the background stores a session before it. A recreate stores
 * neither, so a later event points at the existing session and pageview.
 */
package com.briravik.android.internal;

import static com.briravik.android.internal.TestHost.stored;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.briravik.android.internal.EventProtos.Message;
import com.briravik.android.internal.EventProtos.Message.KindCase;
import com.briravik.example.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SessionsTest {
  @Test
  public void activityStartsStoreSessionsAndPageviewsAndRotationKeepsTheSession()
      throws Exception {
    ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
    // A second activity started while the first is still started adds only a pageview to the same
    // session.
    ActivityController<MainActivity> second =
        Robolectric.buildActivity(MainActivity.class).setup();
    first.pause().stop();
    second.pause().stop();
    // Every activity stopped: back from the background, a new session starts.
    ActivityController<MainActivity> third = Robolectric.buildActivity(MainActivity.class).setup();
    // Recreate stores nothing new; the six-message count shows no extra session or pageview.
    third.recreate();
    HeapImpl.track("After rotation", Collections.emptyMap());

    List<Message> messages = stored(6);
    assertEquals(KindCase.SESSION, messages.get(0).getKindCase());
    assertEquals(KindCase.PAGEVIEW, messages.get(1).getKindCase());
    assertEquals(KindCase.PAGEVIEW, messages.get(2).getKindCase());
    assertEquals(KindCase.SESSION, messages.get(3).getKindCase());
    assertEquals(KindCase.PAGEVIEW, messages.get(4).getKindCase());
    assertEquals(KindCase.EVENT, messages.get(5).getKindCase());
    assertEquals(6, messages.size());
    assertEquals("MainActivity", messages.get(1).getPageviewInfo().getActivity().getClassName());
    // The second pageview belongs to the first session, and the session started after
    // backgrounding has a new id.
    assertEquals(messages.get(0).getId(), messages.get(2).getSessionInfo().getId());
    assertNotEquals(messages.get(0).getId(), messages.get(3).getId());
    // The rotation kept the session and the pageview.
    assertEquals(messages.get(3).getId(), messages.get(5).getSessionInfo().getId());
    assertEquals(messages.get(4).getId(), messages.get(5).getPageviewInfo().getId());
  }
}
