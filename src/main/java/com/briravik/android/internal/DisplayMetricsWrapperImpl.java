/*
 * Looks up the default display through the system display service and fills a new DisplayMetrics
 * with its real metrics. Returns null when no default display is available.
 */
package com.briravik.android.internal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.display.DisplayManager;
import android.util.DisplayMetrics;
import android.view.Display;

/** Production implementation of {@link DisplayMetricsWrapper}.
 *
 */
public class DisplayMetricsWrapperImpl implements DisplayMetricsWrapper {
  @SuppressLint("NewApi")
  public DisplayMetrics getDisplayMetrics(Context c) {
    DisplayMetrics dm = new DisplayMetrics();
    DisplayManager manager = (DisplayManager) c.getSystemService(Context.DISPLAY_SERVICE);
    Display defaultDisplay = manager.getDisplay(Display.DEFAULT_DISPLAY);
    // Callers must handle a null result here.
    if (defaultDisplay == null) {
      return null;
    }
    defaultDisplay.getRealMetrics(dm);
    return dm;
  }
}
