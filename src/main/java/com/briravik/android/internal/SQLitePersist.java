package com.briravik.android.internal;

import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Container class for storage layer of the Heap library. Wraps an event
 * database and a network dispatch thread.
 */
public class SQLitePersist implements Persist {
  private static final String TAG = "HeapSQLitePersist";

  private final EventDB db;
  private final ExecutorService ioExecutor;
  private final NetDispatch dispatch;

  public SQLitePersist(final EventDB db, final NetDispatch dispatch) {
    this.db = db;
    this.dispatch = dispatch;
    ioExecutor = Executors.newSingleThreadExecutor(new HeapThreadFactory());
    dispatch.startDispatchThread();
  }

  @Override
  public void persist(final EventProtos.Message event) {
    Runnable r = new Runnable() {
      @Override
      public void run() {
        db.add(event);
      }
    };
    // Executing after shutdown throws a RejectedExecutionException, so check
    // the executor state first.
    synchronized (ioExecutor) {
      if (!ioExecutor.isShutdown()) {
        ioExecutor.execute(r);
      }
    }
  }

  @Override
  public synchronized void close() {
    Log.d(TAG, "Flushing events to storage and closing.");
    synchronized (ioExecutor) {
      ioExecutor.shutdown();
    }
    try {
      // Wait for pending writes to finish.
      ioExecutor.awaitTermination(100000, TimeUnit.SECONDS);
    } catch (InterruptedException e) {
      Log.d(TAG, "Executor interrupted prior to termination: " + e);
    }
    dispatch.shutdown();
    db.close();
    Log.d(TAG, "Finished closing.");
  }
}
