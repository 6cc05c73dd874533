/*
 * Static entry point that wires the library's objects together in init and then routes each public
 * call to them. init builds the three HTTP senders, the SQLite-backed event store and dispatcher,
 * the app state, and the capture and lifecycle hooks. Only at its end does it mark initialization
 * complete on the shared HeapControl. Every other public method is a guarded wrapper: it runs an
 * unsafe twin inside a catch-all that reports to HeapAssert and passes the throwable to
 * HeapBailer. The twin returns early if control reports a bail or init has not completed. The
 * static fields are written by init and read by all later calls.
 */
package com.briravik.android.internal;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.briravik.android.internal.EventProtos.MessageBatch;
import com.briravik.android.internal.UserMigrationProtos.UserMigration;
import com.briravik.android.internal.UserPropertiesProtos.UserProperties;

import java.net.MalformedURLException;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * This class implements the "real" version of the Heap API.
 */
public class HeapImpl {
  private static final String TAG = "Heap";

  /**
   * Shared control object that records whether init finished and whether a bail happened; every
   * unsafe method consults it before touching the fields below.
   */
  private static HeapControl control = HeapControlImpl.INSTANCE;

  /**
   * Atomic so that only the first of several concurrent init calls gets past compareAndSet. It is
   * set before any setup, so a later call also returns early when the first one aborted part way.
   */
  private static final AtomicBoolean initCalled = new AtomicBoolean(false);

  /**
   * Read by didInstrumentorRun during init to decide whether to log a build warning; only
   * markInstrumentorRan sets it.
   */
  private static boolean instrumentorRan = false;

  /**
   * Populated by unsafeInit and null until it runs, which is why each unsafe method checks
   * isInitComplete before using these fields.
   */
  private static Persist persist;
  private static IdGenerator idGen;
  private static AppState appState;
  private static CustomEventBuilder ceb;
  private static NetDispatch dispatch;

  // These are currently made synchronous.
  private static ProtobufRequestSender<UserMigration> identifySender;
  private static ProtobufRequestSender<UserProperties> userPropsSender;

  public static void init(Context context, String appId) {
    init(context, appId, false);
  }

  public static void init(Context context, String appId, boolean debug) {
    // ThreadDeath is rethrown so that thread stop requests still propagate. Any other failure is
    // reported and handed to HeapBailer instead of being thrown to the caller.
    try {
      unsafeInit(context, appId, debug);
    } catch (ThreadDeath td) {
      throw td;
    } catch (Throwable t) {
      HeapAssert.fail(t);
      HeapBailer.bail(t);
    }
  }

  private static void unsafeInit(
      Context context,
      String appId,
      boolean debug) {

    // compareAndSet flips false to true atomically, so exactly one caller runs the setup below.
    if (!initCalled.compareAndSet(false, true)) {
      Log.i(TAG, "Heap.init already called. Returning.");
      return;
    }

    // Make sure everything is configured properly.
    if (!checkBoolBuildFlag("com.briravik.android.pluginApplied", context)) {
      // Only the first failing check in this chain is logged, and none of them stops
      // initialization.
      Log.w(TAG, "Heap Build Warning: Heap Gradle Plugin was not applied.\n"
          + "\tPlease check that your app's build.gradle file includes the following line:\n"
          + "\t\tapply plugin: 'com.briravik.android'");
    } else if (!checkBoolBuildFlag("com.briravik.android.extPropEnabled", context)) {
      Log.w(TAG, "Heap Build Warning: Heap instrumentation was not enabled.\n"
          + "\tPlease check that your build type has the following extra property extension: "
          + "ext.heap = [\"enabled\": true]");
    } else if (!HeapImpl.didInstrumentorRun()) {
      Log.w(TAG, "Heap Build Warning: Instrumentor failed to run. "
          + "Please check that Instant Run is disabled.");
    }

    // All three senders are built before any storage exists. A malformed URL, or a BuildConfig
    // field that cannot be read, ends init here and leaves isInitComplete false, so later calls
    // are ignored.
    ProtobufRequestSender<MessageBatch> eventSender;
    try {
      eventSender = new SyncProtobufSender<MessageBatch>(
          getTrackURL(context));
      identifySender = new SyncProtobufSender<UserMigration>(
          getIdentifyURL(context));
      userPropsSender = new SyncProtobufSender<UserProperties>(
          getAddUserPropertiesURL(context));
    } catch (MalformedURLException e) {
      HeapAssert.fail(e);
      return;
    } catch (HeapException e) {
      Log.w(TAG, "Aborting due to HeapException: " + e);
      HeapAssert.fail(e);
      return;
    }

    // One database feeds both the dispatcher, which sends batches through eventSender, and the
    // SQLite persist, which is also given the dispatcher.
    EventDB db = new EventDB(context, debug);
    dispatch = new NetDispatch(db, eventSender);
    persist = new SQLitePersist(db, dispatch);

    // Wrap in logging persist if debugging.
    if (debug) {
      // The logging wrapper forwards every event to the SQLite persist after logging it, so debug
      // builds still store events.
      persist = new LoggingPersist(persist);
    }

    // Hands HeapBailer the final persist, including the logging wrapper when debug is on, before
    // any of the steps that can still fail.
    HeapBailer.setPersist(persist);
    idGen = new RandomIdGenerator();
    // AppState and the instanceof test at the end both get the application context. Only an
    // Application can register activity lifecycle callbacks.
    Context appContext = context.getApplicationContext();

    try {
      appState = new AppState(
          appId,
          appContext,
          idGen,
          persist,
          new BuildConfigRetrieverImpl());
    } catch (HeapException e) {
      // An AppState failure logs and returns without calling HeapAssert.fail, unlike the sender
      // failures above; init stays incomplete either way.
      Log.w(TAG, "Aborting due to HeapException: " + e);
      return;
    }
    appState.sendInitialUserProperties(userPropsSender);

    ceb = new CustomEventBuilder(appState);
    // The capture must be installed before markInitComplete, because HeapInternal's click hooks
    // call it as soon as isInitComplete returns true.
    HeapInternal.setCapture(new SimpleCapture(persist, appState));

    // The callbacks drive the pageview and session trackers. Without an Application context they
    // are never registered, but init still completes.
    if (appContext instanceof Application) {
      ((Application)appContext).registerActivityLifecycleCallbacks(
          new HeapActivityLifecycleCallbacks(
              new HeapPageviewTrackerImpl(persist, appState),
              new HeapSessionTrackerImpl(persist, appState),
              new HeapConfigurationChangeHelperImpl()));
    } else {
      Log.e(
          TAG,
          "Application context is not an instance of Application; " +
          "cannot register activity lifecycle callbacks.");
    }

    // Last step: only now do the guarded methods stop returning early, so every field above has
    // been assigned before any of them uses it.
    control.markInitComplete();
  }

  public static void identify(String identity) {
    try {
      unsafeIdentify(identity);
    } catch (ThreadDeath td) {
      throw td;
    } catch (Throwable t) {
      HeapAssert.fail(t);
      HeapBailer.bail(t);
    }
  }

  private static void unsafeIdentify(String identity) {
    // Same two guards as in each unsafe method here: nothing runs after a bail, and calls made
    // before init finishes are logged and dropped rather than queued.
    if (control.hasBailed()) {
      return;
    }
    if (!control.isInitComplete()) {
      Log.w(TAG, "Initialization of Heap has not completed. Ignoring call to Heap.identify.");
      return;
    }

    HeapInternal.identify(identity, appState, identifySender, userPropsSender);
  }

  public static void setEnvId(String envId) {
    try {
      unsafeSetEnvId(envId);
    } catch (ThreadDeath td) {
      throw td;
    } catch (Throwable t) {
      HeapAssert.fail(t);
      HeapBailer.bail(t);
    }
  }

  /**
   * The parameter holds the environment ID and is passed on as HeapInternal.setEnvId's appId.
   */
  private static void unsafeSetEnvId(String appId) {
    if (control.hasBailed()) {
      return;
    }
    if (!control.isInitComplete()) {
      Log.w(TAG, "Initialization of Heap has not completed. Ignoring call to Heap.setEnvId.");
      return;
    }

    HeapInternal.setEnvId(appId, appState, userPropsSender);
  }

  public static void track(String event, Map<String, String> properties) {
    try {
      unsafeTrack(event, properties);
    } catch (IllegalArgumentException ie) {
      throw ie;
    } catch (ThreadDeath td) {
      throw td;
    } catch (Throwable t) {
      HeapAssert.fail(t);
      HeapBailer.bail(t);
    }
  }

  private static void unsafeTrack(String event, Map<String, String> properties) {
    if (control.hasBailed()) {
      return;
    }
    if (!control.isInitComplete()) {
      Log.w(TAG, "Initialization of Heap has not completed. Ignoring call to Heap.track.");
      return;
    }

    HeapInternal.track(event, properties, ceb, persist);
  }

  public static void addEventProperties(Map<String, String> properties) {
    try {
      unsafeAddEventProperties(properties);
    } catch (NullPointerException npe) {
      // Only the NPE for a null map, with EventPropertiesManager's message, is rethrown to the
      // caller.
      if (EventPropertiesManager.NPE_MESSAGE.equals(npe.getMessage())) {
        throw npe;
      } else {
        HeapAssert.fail(npe);
        HeapBailer.bail(npe);
      }
    } catch (IllegalArgumentException ie) {
      throw ie;
    } catch (ThreadDeath td) {
      throw td;
    } catch (Throwable t) {
      HeapAssert.fail(t);
      HeapBailer.bail(t);
    }
  }

  private static void unsafeAddEventProperties(Map<String, String> properties) {
    if (control.hasBailed()) {
      return;
    }
    if (!control.isInitComplete()) {
      Log.w(TAG, "Initialization of Heap has not completed. Ignoring call to Heap.addEventProperties.");
      return;
    }

    appState.receiveEventProperties(properties);
  }

  public static void addUserProperties(Map<String, String> properties) {
    try {
      unsafeAddUserProperties(properties);
    } catch (IllegalArgumentException ie) {
      throw ie;
    } catch (Exception ex) {
      HeapAssert.fail(ex);
    } catch (Error er) {
      HeapAssert.fail(er);
      throw er;
    }
  }

  private static void unsafeAddUserProperties(Map<String, String> properties) {
    if (control.hasBailed()) {
      return;
    }
    if (!control.isInitComplete()) {
      Log.w(TAG, "Initialization of Heap has not completed. Ignoring call to Heap.addUserProperties.");
      return;
    }

    // A fresh manager per call builds the UserProperties message from the map using appState, then
    // sends it with userPropsSender.
    UserPropertiesManager upm = new UserPropertiesManager(appState);
    UserProperties props = upm.createUserPropertiesFromMap(properties);
    upm.sendProperties(props, userPropsSender);
  }

  public static void removeEventProperty(String property) {
    try {
      unsafeRemoveEventProperty(property);
    } catch (ThreadDeath td) {
      throw td;
    } catch (Throwable t) {
      HeapAssert.fail(t);
      HeapBailer.bail(t);
    }
  }

  private static void unsafeRemoveEventProperty(String property) {
    if (control.hasBailed()) {
      return;
    }
    if (!control.isInitComplete()) {
      Log.w(TAG, "Initialization of Heap has not completed. Ignoring call to Heap.removeEventProperty.");
      return;
    }

    appState.removeEventProperty(property);
  }

  public static void clearEventProperties() {
    try {
      unsafeClearEventProperties();
    } catch (ThreadDeath td) {
      throw td;
    } catch (Throwable t) {
      HeapAssert.fail(t);
      HeapBailer.bail(t);
    }
  }

  private static void unsafeClearEventProperties() {
    if (control.hasBailed()) {
      return;
    }
    if (!control.isInitComplete()) {
      Log.w(TAG, "Initialization of Heap has not completed. Ignoring call to Heap.clearEventProperties.");
      return;
    }

    appState.clearEventProperties();
  }

  /**
   * Sets the minimum interval used by the event dispatcher.
   *
   * @param interval the amount of time, in seconds
   */
  public static void setInterval(double interval) {
    try {
      unsafeSetInterval(interval);
    } catch (ThreadDeath td) {
      throw td;
    } catch (Throwable t) {
      HeapAssert.fail(t);
      HeapBailer.bail(t);
    }
  }

  private static void unsafeSetInterval(double interval) {
    if (control.hasBailed()) {
      return;
    }
    if (!control.isInitComplete()) {
      Log.i(TAG, "Initialization of Heap has not completed. Ignoring call to Heap.setInterval.");
      return;
    }

    // Convert interval to milliseconds.
    interval *= 1000.0;
    // The cast truncates toward zero: 1.5 seconds becomes 1500.0 and then 1500 ms, while 0.0015
    // seconds becomes 1.5 and then 1 ms.
    long intervalMillis = (long)interval;

    dispatch.setMinInterval(intervalMillis);
  }

  /**
   * Mark that the instrumentor ran.  If this is not called, Heap will log a
   * build configuration warning.
   */
  private static void markInstrumentorRan() {
    instrumentorRan = true;
  }

  /**
   * Check if the instrumentor ran by the time {@link #init} is called.
   */
  private static boolean didInstrumentorRun() {
    return instrumentorRan;
  }

  /**
   * Check if a boolean-valued resource with a given resource name exists in
   * the given context and is set to {@code true}.
   */
  private static boolean checkBoolBuildFlag(String resName, Context context) {
    // getIdentifier looks the name up among this package's bool resources and returns 0 when there
    // is none, so a missing flag counts as false.
    int resId =
        context.getResources().getIdentifier(
            resName, "bool", context.getPackageName());
    if (resId == 0) {
      // No resource.
      return false;
    }
    return context.getResources().getBoolean(resId);
  }

  /**
   * Returns {@code BuildConfig.HEAP_TRACK_URL} or the default value for the
   * Heap track API endpoint URL if not defined.
   */
  private static String getTrackURL(Context context) throws HeapException {
    String defaultURL = "https://briravik.com/api/integrations/android/track";
    return getEndpoint(context, defaultURL, "HEAP_TRACK_URL");
  }

  /**
   * Returns {@code BuildConfig.HEAP_IDENTIFY_URL} or the default value for the
   * Heap identify API endpoint URL if not defined.
   */
  private static String getIdentifyURL(Context context) throws HeapException {
    String defaultURL = "https://briravik.com/api/integrations/android/identify";
    return getEndpoint(context, defaultURL, "HEAP_IDENTIFY_URL");
  }

  /**
   * Returns {@code BuildConfig.HEAP_ADD_USER_PROPS_URL} or the default value for the
   * Heap add_user_properties API endpoint URL if not defined.
   */
  private static String getAddUserPropertiesURL(Context context) throws HeapException {
    String defaultURL = "https://briravik.com/api/integrations/android/add_user_properties";
    return getEndpoint(context, defaultURL, "HEAP_ADD_USER_PROPS_URL");
  }

  private static String getEndpoint(Context context, String defaultURL, String fieldName)
      throws HeapException {
    // The URL is resolved in three ways: with no BuildConfig class the default is used, with a
    // class lacking the named field the default is used, and otherwise the field's static value is
    // returned.
    BuildConfigRetrieverImpl bcr = new BuildConfigRetrieverImpl();
    Class<?> bcClass = null;
    try {
      bcClass = bcr.getBuildConfig(context);
    } catch (HeapException e) {
      // There's no built-in BuildConfig, so we'll just use the default URL.
      return defaultURL;
    }

    try {
      // get(null) reads a static field. An access or argument failure is wrapped in HeapException,
      // which makes unsafeInit abort.
      return (String) bcClass.getField(fieldName).get(null);
    } catch (NoSuchFieldException e) {
      return defaultURL;
    } catch (IllegalArgumentException e) {
      throw new HeapException(e);
    } catch (IllegalAccessException e) {
      throw new HeapException(e);
    }
  }
}
