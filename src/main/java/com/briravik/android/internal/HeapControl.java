package com.briravik.android.internal;

/**
 * Interface for controlling the side effects of the Heap SDK.
 *
 */
public interface HeapControl {
  /** Signals Heap is complete.*/
  public void markInitComplete();

  /** Answers whether the Heap SDK has been fully bootstrapped.
   *
   */
  public boolean isInitComplete();

  /** Answers whether a fatal error occurred.
   *
   */
  public boolean hasBailed();
}
