/*
 * Answers whether the device is a Chromebook; AppState stores the answer in DeviceInfo.
 */
package com.briravik.android.internal;

import android.content.Context;

public interface ChromebookDetector {
  boolean isChromebook(Context context);
}
