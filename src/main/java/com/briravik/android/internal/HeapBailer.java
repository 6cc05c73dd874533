/*
 * Disables the SDK once after an unhandled error. The first bail call logs the throwable, closes
 * the registered Persist if set, and then sets the flag that hasBailed reports. Later calls return
 * at once.
 */
package com.briravik.android.internal;

import android.util.Log;

import java.util.concurrent.atomic.AtomicBoolean;

public final class HeapBailer {
  private static final AtomicBoolean bailCalled = new AtomicBoolean(false);
  private static volatile boolean bailed = false;
  private static Persist persist;

  public static void setPersist(Persist persist) {
    HeapBailer.persist = persist;
  }

  public static boolean hasBailed() {
    return bailed;
  }

  public static void bail(Throwable t) {
    try {
      // compareAndSet lets only the first caller, across all threads, go on.
      if (!bailCalled.compareAndSet(false, true)) {
        return;
      }
      Log.e("Heap", "Disabling Heap due to unhandled exception/error:\n"
          + Log.getStackTraceString(t));
      // Errors from closing are swallowed by the outer catch.
      try {
        if (persist != null) {
          persist.close();
        }
      } finally {
        // Set once persist is closed, and also when closing it fails.
        bailed = true;
      }
    } catch (ThreadDeath td) {
      throw td;
    } catch (Throwable fatal) {
    }
  }
}
