package com.briravik.android.internal;

/** Controls and keeps track of the live running state of Heap.
 *
 */
public class HeapControlImpl implements HeapControl {
  /**
   * The only instance, since the constructor is private. Bail state is read from HeapBailer rather
   * than kept here.
   */
  public static final HeapControlImpl INSTANCE = new HeapControlImpl();

  private boolean initComplete = false;

  private HeapControlImpl() {}
  
  /** Signals Heap is complete.
   *
   */
  @Override
  public void markInitComplete() {
    initComplete = true;
  }

  /** Checks if Heap is complete.
   *
   */
  @Override
  public boolean isInitComplete() {
    return initComplete;
  }

  /** Checks if fatal error occurred.
   *
   */
  @Override
  public boolean hasBailed() {
    return HeapBailer.hasBailed();
  }
}
