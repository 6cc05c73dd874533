package com.briravik.android.internal;

/**
 * Checked exception for the library's failures that callers handle, usually by aborting the
 * current call.
 */
public class HeapException extends Exception {
  public HeapException(String message) {
    super(message);
  }

  public HeapException(String message, Throwable cause) {
    super(message, cause);
  }

  public HeapException(Throwable cause) {
    super(cause);
  }
}
