package com.briravik.android.internal;

/**
 * This class is responsible for translating state changes (e.g. foreground to background)
 * into the correct events (e.g. sessions) and persisting them.
 */
public class HeapSessionTrackerImpl implements HeapSessionTracker {
  private static final String TAG = "HeapSessionTrackerImpl";

  private final Persist persist;
  private final AppState appState;

  public HeapSessionTrackerImpl(Persist persist, AppState appState) {
    this.persist = persist;
    this.appState = appState;
  }

  @Override
  public void appBackgrounded() {
    appState.receiveAppBackground();
  }

  @Override
  public void appForegrounded() {
    // Foregrounding is recorded before the SESSION message is built. Backgrounding only updates
    // state and persists nothing.
    appState.receiveAppForeground();
    EventProtos.Message msg =
        appState.newMessageBuilder(EventProtos.Message.KindCase.SESSION).build();
    persist.persist(msg);
  }
}
