/*
 * Checks sending against the collector. Custom events stored in order leave together as one batch,
 * and the store empties once the collector accepts it. An error status from the synchronous sender
 * reaches the request's handler.
 */
package com.briravik.android.internal;

import static com.briravik.android.internal.TestHost.received;
import static org.junit.Assert.assertEquals;

import com.briravik.android.internal.EventProtos.MessageBatch;
import com.briravik.example.BuildConfig;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URL;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SendingTest {
  @ClassRule
  public static final ExternalResource COLLECTOR = TestHost.collector();

  @Test
  public void storedMessagesGoOutAsOneBatchAndAreDeletedOn200() throws Exception {
    HeapImpl.setInterval(1);
    HeapImpl.track("First", Collections.emptyMap());
    HeapImpl.track("Second", Collections.emptyMap());

    // Takes the first batch the collector got; both events are expected in it, in call order.
    MessageBatch batch = received(MessageBatch.class, b -> true);
    assertEquals(2, batch.getEventsCount());
    assertEquals("First", batch.getEvents(0).getEvent().getCustom().getName());
    assertEquals("Second", batch.getEvents(1).getEvent().getCustom().getName());
    EventDB db = new EventDB(RuntimeEnvironment.getApplication());
    // Polls every 50 ms for up to 5000 ms, since the delete may land after the collector has
    // recorded the batch.
    for (long end = System.currentTimeMillis() + 5000;
        db.numEvents() > 0 && System.currentTimeMillis() < end; Thread.sleep(50)) {
    }
    assertEquals(0, db.numEvents());
  }

  @Test
  public void anErrorStatusReachesTheRequestsHandler() throws Exception {
    // A one-element array lets the lambda write the status; it stays 0 unless the handler runs.
    int[] status = {0};
    // The collector answers 400 at a path that is none of the three endpoints.
    new SyncProtobufSender<MessageBatch>(new URL(new URL(BuildConfig.HEAP_TRACK_URL), "/other"))
        .send(new ProtobufRequest<>(MessageBatch.getDefaultInstance(),
            (code, url) -> status[0] = code));
    assertEquals(400, status[0]);
  }
}
