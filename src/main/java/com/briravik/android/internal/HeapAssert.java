package com.briravik.android.internal;

import android.util.Log;

/**
 * Placeholder class for assertions.
 * Note: The assertion keyword/statement is enabled by default for
 * tests, but not for SDKs running in production.
 */
public class HeapAssert {
  /**
   * If reached, then the expression associated with the assertion should
   * be taken as false.
   */
  public static void fail(Throwable t) {
    // The message, including the stack trace, is only built when assertions are enabled.
    assert false : "HeapAssert.fail() with throwable: " + Log.getStackTraceString(t);
  }

  /**
    * Asserts that the supplied reference is not null.
    */
  public static void notNull(Object ref) {
    assert ref != null : "HeapAssert.notNull() failure: " + getStackTrace();
  }

  /**
   * Asserts that the supplied expression is true. This is semantically
   * similar to "expression.isTrue".
   */
  public static void is(boolean expression) {
    assert expression : "HeapAssert.is() failure: " + getStackTrace();
  }

  private static String getStackTrace() {
    // Drops the first line, the header of the new Throwable, so only the frames are kept.
    String trace = Log.getStackTraceString(new Throwable());
    return trace.substring(trace.indexOf('\n'));
  }
}
