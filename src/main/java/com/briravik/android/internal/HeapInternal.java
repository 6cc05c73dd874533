/*
 * Entry points for UI events (view, dialog, menu item, tab, compound button, radio group and tab
 * host changes), plus the helpers that HeapImpl's identify, setEnvId and track delegate to. Each
 * capture variant wraps an unsafe twin and reports failures to HeapAssert and HeapBailer. The twin
 * returns early after a bail or before init completes, and otherwise forwards to the Capture
 * installed through setCapture. The helpers take AppState, the senders and persist as arguments
 * rather than reading HeapImpl's fields. This class keeps its own HeapControl reference, which can
 * be replaced through setControl.
 */
package com.briravik.android.internal;

import android.app.ActionBar;
import android.app.Activity;
import android.content.DialogInterface;
import android.support.design.widget.TabLayout;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

import com.briravik.android.internal.EventProtos.Message;
import com.briravik.android.internal.UserMigrationProtos.UserMigration;
import com.briravik.android.internal.UserPropertiesProtos.UserProperties;

import java.net.URL;
import java.util.Collections;
import java.util.Map;

/**
 * This class implements the Heap Internal API.
 */
public class HeapInternal {
  private static final String EXT_TAG = "Heap";
  /**
   * Installed by HeapImpl.init before it marks init complete. The unsafe methods read it only
   * after isInitComplete returns true, so it has been assigned by then.
   */
  private static Capture capture;

  /**
   * Separate from HeapImpl's field, so setControl swaps this one without affecting HeapImpl.
   */
  private static HeapControl control = HeapControlImpl.INSTANCE;

  public static void setCapture(Capture capture) {
    HeapInternal.capture = capture;
  }

  /**
   * For internal use only.
   */
  public static void captureClick(View view) {
    // Failures inside the capture are reported and bailed rather than thrown to the caller;
    // ThreadDeath still propagates.
    try {
      unsafeCaptureClick(view);
    } catch (ThreadDeath td) {
      throw td;
    } catch (Throwable t) {
      HeapAssert.fail(t);
      HeapBailer.bail(t);
    }
  }

  private static void unsafeCaptureClick(View view) {
    if (control.hasBailed()) {
      return;
    }
    // A click that arrives before init finishes is logged and dropped, not queued.
    if (!control.isInitComplete()) {
      Log.w(
          EXT_TAG,
          "Initialization of Heap has not completed. Click event will not be captured.");
      return;
    }
    capture.captureClick(view);
  }

  public static void captureClick(
      Activity activity,
      View view,
      String methodName) {
    try {
      unsafeCaptureClick(activity, view, methodName);
    } catch (ThreadDeath td) {
      throw td;
    } catch (Throwable t) {
      HeapAssert.fail(t);
      HeapBailer.bail(t);
    }
  }

  private static void unsafeCaptureClick(
      Activity activity,
      View view,
      String methodName) {
    if (control.hasBailed()) {
      return;
    }
    if (!control.isInitComplete()) {
      Log.w(
          EXT_TAG,
          "Initialization of Heap has not completed. Click event will not be captured.");
      return;
    }
    capture.captureClick(activity, view, methodName);
  }

  public static void captureClick(
      DialogInterface dialog,
      int whichButton) {
    try {
      unsafeCaptureClick(dialog, whichButton);
    } catch (ThreadDeath td) {
      throw td;
    } catch (Throwable t) {
      HeapAssert.fail(t);
      HeapBailer.bail(t);
    }
  }

  private static void unsafeCaptureClick(
      DialogInterface dialog,
      int whichButton) {
    if (control.hasBailed()) {
      return;
    }
    if (!control.isInitComplete()) {
      Log.w(
          EXT_TAG,
          "Initialization of Heap has not completed. Click event will not be captured.");
      return;
    }
    capture.captureClick(dialog, whichButton);
  }

  public static void captureClick(MenuItem menuItem) {
    try {
      unsafeCaptureClick(menuItem);
    } catch (ThreadDeath td) {
      throw td;
    } catch (Throwable t) {
      HeapAssert.fail(t);
      HeapBailer.bail(t);
    }
  }

  public static void captureClick(Activity activity, MenuItem menuItem) {
      // The activity is ignored; only the menu item is captured, through the same guarded path.
      captureClick(menuItem);
  }

  private static void unsafeCaptureClick(MenuItem menuItem) {
    if (control.hasBailed()) {
      return;
    }
    if (!control.isInitComplete()) {
      Log.w(
          EXT_TAG,
          "Initialization of Heap has not completed. Click event will not be captured.");
      return;
    }
    capture.captureClick(menuItem);
  }

  public static void captureClick(TabLayout.Tab tab) {
    try {
      unsafeCaptureClick(tab);
    } catch (ThreadDeath td) {
      throw td;
    } catch (Throwable t) {
      HeapAssert.fail(t);
      HeapBailer.bail(t);
    }
  }

  private static void unsafeCaptureClick(TabLayout.Tab tab) {
    if (control.hasBailed()) {
      return;
    }
    if (!control.isInitComplete()) {
      Log.w(
          EXT_TAG,
          "Initialization of Heap has not completed. Click event will not be captured.");
      return;
    }
    capture.captureClick(tab);
  }

  public static void captureClick(ActionBar.Tab tab) {
    try {
      unsafeCaptureClick(tab);
    } catch (ThreadDeath td) {
      throw td;
    } catch (Throwable t) {
      HeapAssert.fail(t);
      HeapBailer.bail(t);
    }
  }

  private static void unsafeCaptureClick(ActionBar.Tab tab) {
    if (control.hasBailed()) {
      return;
    }
    if (!control.isInitComplete()) {
      Log.w(
          EXT_TAG,
          "Initialization of Heap has not completed. Click event will not be captured.");
      return;
    }
    capture.captureClick(tab);
  }

  public static void captureClick(CompoundButton buttonView, boolean isChecked) {
    try {
      unsafeCaptureClick(buttonView, isChecked);
    } catch (ThreadDeath td) {
      throw td;
    } catch (Throwable t) {
      HeapAssert.fail(t);
      HeapBailer.bail(t);
    }
  }

  private static void unsafeCaptureClick(
      CompoundButton buttonView,
      boolean isChecked) {
    if (control.hasBailed()) {
      return;
    }
    if (!control.isInitComplete()) {
      Log.w(
          EXT_TAG,
          "Initialization of Heap has not completed. Click event will not be captured.");
      return;
    }
    capture.captureClick(buttonView, isChecked);
  }

  public static void captureClick(RadioGroup group, int checkedId) {
    try {
      unsafeCaptureClick(group, checkedId);
    } catch (ThreadDeath td) {
      throw td;
    } catch (Throwable t) {
      HeapAssert.fail(t);
      HeapBailer.bail(t);
    }
  }

  private static void unsafeCaptureClick(RadioGroup group, int checkedId) {
    if (control.hasBailed()) {
      return;
    }
    if (!control.isInitComplete()) {
      Log.w(
          EXT_TAG,
          "Initialization of Heap has not completed. Click event will not be captured.");
      return;
    }
    capture.captureClick(group, checkedId);
  }

  public static void captureTabHostTabChange(String tabId) {
    try {
      unsafeCaptureTabHostTabChange(tabId);
    } catch (ThreadDeath td) {
      throw td;
    } catch (Throwable t) {
      HeapAssert.fail(t);
      HeapBailer.bail(t);
    }
  }

  private static void unsafeCaptureTabHostTabChange(String tabId) {
    if (control.hasBailed()) {
      return;
    }
    if (!control.isInitComplete()) {
      Log.w(
          EXT_TAG,
          "Initialization of Heap has not completed. Click event will not be captured.");
      return;
    }
    // Tab host changes go through the same guards and log the same click message when init is
    // incomplete.
    capture.captureTabHostTabChange(tabId);
  }

  /**
   * Called if/when an application sets a new environment ID.
   *
   * @param appId the new environment ID to use in future communications
   */
  public static void setEnvId(
      String appId,
      AppState appState,
      ProtobufRequestSender<UserProperties> sender) {

    // The AppState passed in is HeapImpl's field, which is set during init.
    HeapAssert.notNull(appState);

    try {
      // If AppState rejects the new ID, the method logs and returns before the user properties are
      // resent.
      appState.receiveEnvId(appId);
    } catch (HeapException e) {
      Log.w(EXT_TAG, "Aborting due to HeapException: " + e);
      return;
    }

    // Initial user properties are resent only after a successful change.
    appState.sendInitialUserProperties(sender);
  }

  public static void identify(
      String identity,
      final AppState appState,
      final ProtobufRequestSender<UserMigration> migrationSender,
      ProtobufRequestSender<UserProperties> userPropsSender) {
    HeapAssert.notNull(appState);
    HeapAssert.notNull(migrationSender);
    HeapAssert.notNull(userPropsSender);

    // The identity is stored before the pending migration is read, so the check runs against state
    // already updated with this identity.
    appState.receiveUserIdentity(identity);

    // If we have a pending migration, send a migration request.
    UserMigration migration = appState.getPendingMigration();
    if (migration != null) {
      // appState and migrationSender are declared final because the anonymous handler and the
      // runnable capture them.
      final ProtobufRequest<UserMigration> req = new ProtobufRequest<UserMigration>(
          migration,
          new ProtobufRequest.ResponseHandler() {
            @Override
            public void handleResponse(int responseCode, URL url) {
              // Only a 200 response calls receiveSuccessfulMigrationResponse; any other code is
              // just logged together with the URL.
              if (responseCode == 200) {
                appState.receiveSuccessfulMigrationResponse();
              } else {
                Log.w(
                    EXT_TAG,
                    "Received " + Integer.toString(responseCode) + " response from " + url);
              }
            }
          });

      Runnable r = new Runnable() {
        @Override
        public void run() {
          migrationSender.send(req);
        }
      };

      // The migration request runs on its own thread from HeapThreadFactory, so its exceptions
      // reach HeapAssert, and identify does not wait for the response.
      Thread t = new HeapThreadFactory().newThread(r);
      t.start();
    }

    // Runs on the calling thread whether or not a migration was started, so it can finish before
    // the migration response arrives.
    appState.sendInitialUserProperties(userPropsSender);
  }

  public static void track(
      String eventName,
      Map<String, String> properties,
      CustomEventBuilder ceb,
      Persist persist) {
    // A null map becomes an empty immutable map, so the builder always gets a map. For example,
    // track("x", null) builds with zero properties.
    if (properties == null) {
      properties = Collections.emptyMap();
    }
    HeapAssert.notNull(ceb);
    HeapAssert.notNull(persist);
    Message msg = ceb.build(eventName, properties);
    // When the builder returns null, nothing is persisted.
    if (msg != null) {
      persist.persist(msg);
    }
  }

  /**
   * Override the HeapControl.  Do not use this outside of testing!
   */
  static void setControl(HeapControl control) {
    HeapInternal.control = control;
  }
}
