package com.briravik.android.internal;

import java.util.Random;

/**
 * Generates non-negative IDs from the low 53 bits of Random.nextLong.
 */
public class RandomIdGenerator implements IdGenerator {

  private final Random r = new Random();
  private final long mask = 0x1fffffffffffffL; // (1L << 53) - 1

  @Override
  public long generateId() {
    return r.nextLong() & mask;
  }
}
