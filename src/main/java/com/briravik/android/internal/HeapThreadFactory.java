package com.briravik.android.internal;

import java.util.concurrent.ThreadFactory;

/**
 * Thread factory whose threads report exceptions thrown by their runnables to HeapAssert.
 */
public class HeapThreadFactory implements ThreadFactory {
  @Override
  public Thread newThread(final Runnable r) {
    Runnable reporting = new Runnable() {

      @Override
      public void run() {
        try {
          r.run();
        } catch (Exception ex) {
          HeapAssert.fail(ex);
        } catch (Error er) {
          HeapAssert.fail(er);
          throw er;
        }
      }
    };
    return new Thread(reporting);
  }
}
