/*
 * Checks what a normal host app start produces. The initial user properties sent to the collector
 * carry the env id, application id, version name and device SDK from the first init. A started
 * activity then stores a session and a pageview in that environment.
 */
package com.briravik.android.internal;

import static com.briravik.android.internal.TestHost.received;
import static com.briravik.android.internal.TestHost.stored;
import static org.junit.Assert.assertEquals;

import com.briravik.android.internal.EventProtos.Message;
import com.briravik.android.internal.UserPropertiesProtos.UserProperties;
import com.briravik.example.MainActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
  @ClassRule
  public static final ExternalResource COLLECTOR = TestHost.collector();

  @Test
  public void hostAppStartSendsInitialUserPropertiesAndTracksActivities() throws Exception {
    // The host app's onCreate has called init; a second init is ignored.
    HeapImpl.init(RuntimeEnvironment.getApplication(), "42");

    // The values come from the first init and the example build config; the ignored 42 appears
    // nowhere.
    UserProperties initial = received(UserProperties.class, p -> true);
    assertEquals("1234567890", initial.getEnvId());
    assertEquals("com.briravik.example", initial.getInitialApplication().getApplicationId());
    assertEquals("1.0", initial.getInitialApplication().getVersionName());
    assertEquals(35, initial.getInitialDevice().getSdk());

    Robolectric.buildActivity(MainActivity.class).setup();
    List<Message> messages = stored(2);
    assertEquals(Message.KindCase.SESSION, messages.get(0).getKindCase());
    assertEquals(Message.KindCase.PAGEVIEW, messages.get(1).getKindCase());
    // The pageview is in the first init's environment, not 42.
    assertEquals("1234567890", messages.get(1).getEnvId());
  }
}
