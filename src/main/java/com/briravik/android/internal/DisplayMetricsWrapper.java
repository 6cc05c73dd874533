package com.briravik.android.internal;

import android.content.Context;
import android.util.DisplayMetrics;

/** Wrapper around useful display metrics for getting a display metrics object.
 *
 */
public interface DisplayMetricsWrapper {
  /** Gets the display metrics object for the given context.
   *
   * @param c Context to get the display metrics object for.
   */
  DisplayMetrics getDisplayMetrics(Context c);
}
