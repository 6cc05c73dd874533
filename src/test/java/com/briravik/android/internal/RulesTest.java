/*
 * Checks the library's input and storage rules directly on its internal classes: how environment
 * ids are parsed, where long strings are cut, and which inputs throw without disabling the
 * library. It also checks how the event store drops invalid messages and deletes read batches, how
 * dispatch retries a failed send, and how a pending migration is kept. restartedAppState builds a
 * fresh AppState for an environment, as a restart would.
 */
package com.briravik.android.internal;

import static com.briravik.android.internal.TestHost.map;
import static com.briravik.android.internal.TestHost.restartedAppState;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.briravik.__shaded__.com.google.protobuf.Empty;
import com.briravik.android.internal.EventProtos.Event;
import com.briravik.android.internal.EventProtos.Message;
import com.briravik.android.internal.EventProtos.MessageBatch;
import com.briravik.android.internal.EventProtos.PageviewInfo;
import com.briravik.android.internal.EventProtos.SessionInfo;
import com.briravik.android.internal.UserPropertiesProtos.UserProperties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** The rules the jobs rest on; the example host app has started the library. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
  /**
   * A user properties sender that drops every request, for identify calls that need not send them.
   */
  private static final ProtobufRequestSender<UserProperties> IGNORED = req -> { };

  /**
   * Builds a string of count x characters, used to reach the length limits.
   */
  private static String repeat(int count) {
    return String.join("", Collections.nCopies(count, "x"));
  }

  /**
   * Ids parse as base 10 and are kept in canonical form, so 007 becomes 7. The bound is 2^53 - 1 =
   * 9007199254740991; one more, a negative value or non-digits throw HeapException.
   */
  @Test
  public void envIdsAreCanonicalBase10AtMostTwoToTheFiftyThreeMinusOne() throws Exception {
    assertEquals("7", restartedAppState("007").getEnvId());
    assertEquals("9007199254740991", restartedAppState("9007199254740991").getEnvId());
    assertThrows(HeapException.class, () -> restartedAppState("-1"));
    assertThrows(HeapException.class, () -> restartedAppState("9007199254740992"));
    assertThrows(HeapException.class, () -> restartedAppState("abc"));
  }

  /**
   * Strings at a limit are cut to one below it. A 1024-character custom name, value or user
   * property key keeps 1023 characters, and a 255-character identity keeps 254. Event properties
   * are cut when received.
   */
  @Test
  public void stringsAreCutBelowTheirLimits() throws Exception {
    AppState appState = restartedAppState("1");
    Event.Custom custom = new CustomEventBuilder(appState)
        .build(repeat(1024), map(repeat(1023), repeat(1024))).getEvent().getCustom();
    assertEquals(1023, custom.getName().length());
    assertEquals(1023, custom.getPropertiesOrThrow(repeat(1023)).getString().length());

    appState.receiveEventProperties(map("k", repeat(1024)));
    assertEquals(1023,
        appState.getEventProperties().getPropertiesOrThrow("k").getString().length());

    UserProperties props = new UserPropertiesManager(appState)
        .createUserPropertiesFromMap(map(repeat(1024), "v"));
    assertTrue(props.containsProperties(repeat(1023)));

    appState.receiveUserIdentity(repeat(255));
    assertEquals(254, appState.getUserInfo().getIdentity().length());
  }

  /**
   * Empty names or keys, an empty user property map, the user_id key and null event properties all
   * throw to the caller. The bailer stays untripped, unlike after the null event name that
   * disables the library in DebugAndBailTest.
   */
  @Test
  public void refusedInputsThrowToTheCallerWithoutDisablingTheLibrary() {
    assertThrows(IllegalArgumentException.class,
        () -> HeapImpl.track("", Collections.emptyMap()));
    assertThrows(IllegalArgumentException.class, () -> HeapImpl.track("e", map("", "v")));
    assertThrows(IllegalArgumentException.class,
        () -> HeapImpl.addUserProperties(Collections.emptyMap()));
    assertThrows(IllegalArgumentException.class,
        () -> HeapImpl.addUserProperties(map("user_id", "1")));
    assertThrows(IllegalArgumentException.class, () -> HeapImpl.addUserProperties(map("", "v")));
    assertThrows(IllegalArgumentException.class, () -> HeapImpl.addEventProperties(map("", "v")));
    NullPointerException npe =
        assertThrows(NullPointerException.class, () -> HeapImpl.addEventProperties(null));
    assertEquals("Null event properties provided.", npe.getMessage());
    assertFalse(HeapBailer.hasBailed());
  }

  /**
   * Builds a minimal valid session message with the given session id.
   */
  private static Message session(long id) {
    return Message.newBuilder().setSession(Empty.getDefaultInstance())
        .setSessionInfo(SessionInfo.newBuilder().setId(id)).build();
  }

  /**
   * The pageview and event added are dropped as invalid, each logging once, so only session 1 is
   * read. A session added after the read survives the delete, because deletion stops at the
   * batch's last id read.
   */
  @Test
  public void eventDbDropsInvalidMessagesAndDeletesOnlyUpToTheLastIdRead() throws Exception {
    EventDB db = new EventDB(RuntimeEnvironment.getApplication(), true);
    db.clear();
    db.add(session(1));
    db.add(Message.newBuilder().setPageview(Empty.getDefaultInstance())
        .setSessionInfo(SessionInfo.newBuilder().setId(1)).build());
    db.add(Message.newBuilder().setEvent(Event.getDefaultInstance())
        .setPageviewInfo(PageviewInfo.newBuilder().setId(2)).build());

    BatchData batch = db.readBatch();
    db.add(session(3));
    db.deleteBatch(batch);

    assertEquals(Collections.singletonList(session(1)), batch.getEvents().getEventsList());
    assertEquals(Collections.singletonList(session(3)),
        db.readBatch().getEvents().getEventsList());
    assertEquals(2, ShadowLog.getLogsForTag("HeapEventDB").stream()
        .filter(log -> log.msg.startsWith("Invalid event: ")).count());
    db.close();
  }

  @Test
  public void netDispatchKeepsABatchOnAFailedSendAndDeletesItOn2xx() throws Exception {
    EventDB db = new EventDB(RuntimeEnvironment.getApplication());
    db.clear();
    // Answers are handed out in order: the first send gets 500 and the batch stays; the retry gets
    // 204 and the batch is deleted.
    Queue<Integer> answers = new LinkedList<>(Arrays.asList(500, 204));
    BlockingQueue<MessageBatch> sent = new LinkedBlockingQueue<>();
    NetDispatch dispatch = new NetDispatch(db, (ProtobufRequestSender<MessageBatch>) req -> {
      req.handleResponse(answers.remove(), null);
      sent.add(req.getMessage());
    });
    // A small minimum interval so the retry arrives within the second poll's wait.
    dispatch.setMinInterval(10);
    dispatch.startDispatchThread();
    db.add(session(1));

    MessageBatch failed = sent.poll(10, TimeUnit.SECONDS);
    MessageBatch resent = sent.poll(10, TimeUnit.SECONDS);
    assertEquals(Collections.singletonList(session(1)), failed.getEventsList());
    assertEquals(failed, resent);
    assertEquals(0, db.numEvents());
    dispatch.shutdown();
    db.close();
  }

  /**
   * A 500 leaves the migration pending and saved, and a fresh state for environment 55 finds it. A
   * later identify whose send gets 200 clears it both in memory and in storage.
   */
  @Test
  public void aPendingMigrationSurvivesARestartUntilA200() throws Exception {
    HeapInternal.identify("alice", restartedAppState("55"),
        req -> req.handleResponse(500, null), IGNORED);

    AppState restarted = restartedAppState("55");
    assertEquals("alice", restarted.getPendingMigration().getToIdentity());
    CountDownLatch answered = new CountDownLatch(1);
    // Waits on the latch because the send's answer may come after identify returns.
    HeapInternal.identify("alice", restarted, req -> {
      req.handleResponse(200, null);
      answered.countDown();
    }, IGNORED);
    assertTrue(answered.await(10, TimeUnit.SECONDS));
    assertNull(restarted.getPendingMigration());
    assertNull(restartedAppState("55").getPendingMigration());
  }
}
