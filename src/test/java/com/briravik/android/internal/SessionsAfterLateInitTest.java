/*
 * Covers a host whose Application does not init the library. An activity started before init is
 * stopped after it, and the next activity start must still store a new session followed by its
 * pageview.
 */
package com.briravik.android.internal;

import static com.briravik.android.internal.TestHost.stored;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.briravik.android.internal.EventProtos.Message;
import com.briravik.android.internal.EventProtos.Message.KindCase;
import com.briravik.example.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.List;

/** A host app that starts the library only once an activity has started. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SessionsAfterLateInitTest {
  @Test
  public void theStopOfAnActivityStartedBeforeInitLeavesTheNextStartANewSession()
      throws Exception {
    ActivityController<MainActivity> early = Robolectric.buildActivity(MainActivity.class).setup();
    HeapImpl.init(RuntimeEnvironment.getApplication(), "1234567890");
    // Stopping the early activity after init must not keep the following start from counting as a
    // return from the background.
    early.pause().stop();
    Robolectric.buildActivity(MainActivity.class).setup();

    // The early start left nothing stored, so the new session comes first.
    List<Message> messages = stored(2);
    assertEquals(KindCase.SESSION, messages.get(0).getKindCase());
    assertEquals(KindCase.PAGEVIEW, messages.get(1).getKindCase());
  }
}
