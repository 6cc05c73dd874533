/*
 * Runs a background loop that waits until the event store holds events, sleeps for the minimum
 * interval, reads a batch and hands it to the sender as a protobuf request. The batch is deleted
 * from the store only when the response handler sees a 2xx status. The store's size callbacks open
 * and close a condition variable shared with the loop, so the thread blocks while the store is
 * empty. shutdown sets a flag, opens the condition to free a blocked loop, and joins the thread.
 * startDispatchThread is what creates the thread; before it, shutdown only sets the flag.
 */
package com.briravik.android.internal;

import android.os.ConditionVariable;
import android.util.Log;

import java.net.URL;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wrapper for thread that pulls batches out of the event database and tries to
 * send them.
 */
public class NetDispatch implements DBListener {
  private static final String TAG = "HeapNetDispatch";

  private static final String EXT_TAG = "Heap";

  /**
   * Default pause before reading a batch: 15 seconds, i.e. 15000 ms.
   */
  private static final long DEFAULT_MIN_INTERVAL =
    TimeUnit.SECONDS.toMillis(15);

  private final EventDB db;
  private final ProtobufRequestSender sender;
  /**
   * Open while the store is non-empty and closed while it is empty; the loop blocks on it.
   */
  private final ConditionVariable emptyCond;
  /**
   * Set by shutdown and checked by the loop after each blocking point, so it exits without
   * sending.
   */
  private AtomicBoolean isShutdown = new AtomicBoolean(false);
  private Thread dispatchThread;
  /**
   * volatile so a value set from another thread is used by the loop's next sleep.
   */
  private volatile long minInterval = DEFAULT_MIN_INTERVAL;

  public NetDispatch(EventDB db, final ProtobufRequestSender sender) {
    this.db = db;
    this.sender = sender;
    // Starts open when the store already has events, so those are sent without waiting for a
    // resize callback.
    emptyCond = new ConditionVariable(db.numEvents() != 0);
    db.addListener(this);
  }

  public void startDispatchThread() {
    dispatchThread = new HeapThreadFactory().newThread(new Runnable() {
        @Override
        public void run() {
          while (!isShutdown.get()) {
            // wait for database to be non-empty
            emptyCond.block();
            if (isShutdown.get()) {
              return;
            }

            // then sleep briefly.
            try {
              // The pause lets further events collect before a batch is read; an interrupt ends
              // the thread.
              Thread.sleep(minInterval);
            } catch (InterruptedException e) {
              Log.d(TAG, "Interrupted exception in net dispatch: " + e);
              return;
            }

            // check isShutdown once more.
            if (isShutdown.get()) {
              return;
            }

            // then try to send the events in storage.
            Log.d(TAG, "Sending a batch of events.");
            // final so the response handler deletes exactly the batch that was sent.
            final BatchData batch;
            try {
              batch = db.readBatch();
            } catch (HeapException e) {
              Log.e(TAG, "Error reading events: " + e);
              // we are in trouble. bail.
              return;
            }

            ProtobufRequest<EventProtos.MessageBatch> req =
              new ProtobufRequest<EventProtos.MessageBatch>(batch.getEvents(),
                new ProtobufRequest.ResponseHandler() {
                  @Override
                  public void handleResponse(int statusCode, URL url) {
                    if (statusCode >= 200 && statusCode < 300) {
                      Log.d(TAG, "Successfully sent a batch. Received " +
                          Integer.toString(statusCode) + " response from " +
                          url);
                      // Only a 2xx status removes the batch; any other status leaves the events
                      // stored for a later read.
                      db.deleteBatch(batch);
                    } else {
                      Log.w(EXT_TAG, "Received " +
                          Integer.toString(statusCode) + " response from " +
                          url);
                    }
                  }
                });
            sender.send(req);
          }
        }
      });
    dispatchThread.start();
  }

  public void shutdown() {
    isShutdown.set(true);
    // Frees a loop blocked on an empty store so it sees the flag and returns.
    emptyCond.open();
    if (dispatchThread != null) {
      try {
        dispatchThread.join();
      } catch (InterruptedException e) {
        Log.d(TAG, "InterruptedException: " + e);
      }
    }
  }

  protected boolean hasShutdown() {
    if (dispatchThread != null) {
      // True only once the thread was started and has ended; false before start.
      return !dispatchThread.isAlive();
    } else {
      return false;
    }
  }

  @Override
  public void onResize(long newSize) {
    // A size of zero closes the gate; any other size opens it.
    if (newSize == 0) {
      emptyCond.close();
    } else {
      emptyCond.open();
    }
  }

  public void setMinInterval(long minInterval) {
    this.minInterval = minInterval;
  }
}
