package com.briravik.android.internal;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;

/** A host app whose Application does not start the library, so the test starts it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BeforeInitTest {
  @Test
  public void callsBeforeInitAndAfterAnInitWithAnInvalidEnvIdAreIgnored() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    // An empty event name would throw if the call were not ignored.
    HeapImpl.track("", Collections.emptyMap());
    HeapImpl.init(app, "abc");
    HeapImpl.track("", Collections.emptyMap());
    // A second init is ignored, so the library stays unstarted.
    HeapImpl.init(app, "1234567890");
    HeapImpl.track("", Collections.emptyMap());

    assertEquals(3, ShadowLog.getLogsForTag("Heap").stream()
        .filter(log -> log.msg.endsWith("Ignoring call to Heap.track.")).count());
  }
}
