package com.briravik.android.internal;

import static com.briravik.android.internal.TestHost.map;
import static com.briravik.android.internal.TestHost.stored;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.briravik.example.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class DebugAndBailTest {
  @BeforeClass
  public static void letHeapAssertPassAsInAHostApp() {
    // Otherwise the assertion fails before the library gets to bail.
    DebugAndBailTest.class.getClassLoader()
        .setClassAssertionStatus(HeapAssert.class.getName(), false);
  }

  @Test
  public void debugLogsEachStoredMessageAndAnErrorDisablesTheLibrary() throws Exception {
    // The example host app starts the library with debug on. A short interval lets the bail's
    // close of the store end quickly.
    HeapImpl.setInterval(0.5);
    Robolectric.buildActivity(MainActivity.class).setup();
    stored(2);
    assertEquals(2, ShadowLog.getLogsForTag("HeapPersist").stream()
        .filter(log -> log.msg.startsWith("Saw event: ")).count());

    assertFalse(HeapBailer.hasBailed());
    HeapImpl.track(null, Collections.emptyMap());
    assertTrue(HeapBailer.hasBailed());
    // Each of these would throw if it were not ignored.
    HeapImpl.track("", Collections.emptyMap());
    HeapImpl.addEventProperties(null);
    HeapImpl.addUserProperties(map("user_id", "1"));
  }
}
