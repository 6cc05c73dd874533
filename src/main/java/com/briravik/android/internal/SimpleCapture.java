/*
 * Turns UI interactions (view clicks, dialog buttons, menu items, tabs, compound buttons, radio
 * groups and tab host changes) into click event messages and passes each to the persistence layer.
 * Every capture method asserts the app is foregrounded, asks the app state for a new event message
 * builder, and drops the event with a warning when none is available. It then describes the target
 * as a ViewInfo and sets it on the click. For plain views the text is gathered recursively from
 * child views, with limits on depth, child count and length, and EditText contents are skipped.
 */
package com.briravik.android.internal;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Build;
import android.support.design.widget.TabLayout;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.ToggleButton;

/**
 * Implementation of capture methods that converts arguments into the
 * corresponding EventProtos and persists them.
 */
public class SimpleCapture implements Capture {
  private static final String EXT_TAG = "Heap";

  private final AppState appState;
  private final Persist persist;

  /**
   * Only the first two children of each container add text.
   */
  private static final int MAX_SUBVIEWS = 2;
  /**
   * Text is cut to 64 characters at each level of the recursion.
   */
  private static final int MAX_TEXT_LENGTH = 64;
  /**
   * Depths 0 through 4 are read; a view at depth 5 adds nothing.
   */
  private static final int MAX_DEPTH = 4;

  public SimpleCapture(Persist persist, AppState appState) {
    this.persist = persist;
    this.appState = appState;
  }

  @Override
  public void captureClick(final View target) {
    HeapAssert.is(appState.isAppForegrounded());
    final EventProtos.Message.Builder mb =
      appState.newMessageBuilder(EventProtos.Message.KindCase.EVENT);
    // Null means the app state cannot supply a message; the event is dropped instead of persisted.
    if (mb == null) {
      Log.w(EXT_TAG, "Current Heap app state not valid. Ignoring click event.");
      return;
    }
    final EventProtos.Event.Click.Builder cb =
        mb.getEvent().getClick().toBuilder();
    final EventProtos.ViewInfo.Builder vb = getViewInfo(target);
    // A null target yields a click with no view.
    if (vb != null) {
      cb.setView(vb);
    }
    mb.setEvent(mb.getEvent().toBuilder().setClick(cb));
    persist.persist(mb.build());
  }

  @Override
  public void captureClick(Activity activity, View target, String methodName) {
    HeapAssert.is(appState.isAppForegrounded());
    final EventProtos.Message.Builder mb =
        appState.newMessageBuilder(EventProtos.Message.KindCase.EVENT);
    if (mb == null) {
      Log.w(EXT_TAG, "Current Heap app state not valid. Ignoring click event.");
      return;
    }
    final EventProtos.Event.Click.Builder cb =
        mb.getEvent().getClick().toBuilder();
    // Stores methodName on the click alongside the view.
    cb.setOnClickAttributeTarget(methodName);
    final EventProtos.ViewInfo.Builder vb = getViewInfo(target);
    if (vb != null) {
      cb.setView(vb);
    }
    mb.setEvent(mb.getEvent().toBuilder().setClick(cb));
    persist.persist(mb.build());
  }

  @Override
  public void captureClick(DialogInterface dialog, int whichButton) {
    HeapAssert.is(appState.isAppForegrounded());
    final EventProtos.Message.Builder mb =
      appState.newMessageBuilder(EventProtos.Message.KindCase.EVENT);
    if (mb == null) {
      Log.w(EXT_TAG, "Current Heap app state not valid. Ignoring click event.");
      return;
    }
    View target = null;
    // Framework and support-library dialogs are unrelated types, so each gets its own button
    // lookup.
    if (dialog instanceof AlertDialog) {
      AlertDialog alert = (AlertDialog) dialog;
      target = getButtonView(alert, whichButton);
    } else if (isDialogInterfaceV7AlertDialog(dialog)) {
      android.support.v7.app.AlertDialog alert =
        (android.support.v7.app.AlertDialog) dialog;
      target = getButtonView(alert, whichButton);
    } else {
      // Any other DialogInterface returns without persisting anything.
      return;
    }

    final EventProtos.Event.Click.Builder cb =
      mb.getEvent().getClick().toBuilder();
    final EventProtos.ViewInfo.Builder vb = getViewInfo(target);
    if (vb != null) {
      cb.setView(vb);
    }
    mb.setEvent(mb.getEvent().toBuilder().setClick(cb));
    persist.persist(mb.build());
  }

  private boolean isDialogInterfaceV7AlertDialog(DialogInterface dialog) {
    Class<?> androidSupportV7AlertDialog;
    try {
      // Looked up by name; if the class cannot be loaded, the dialog cannot be one and the answer
      // is false.
      androidSupportV7AlertDialog =
        Class.forName("android.support.v7.app.AlertDialog");
    } catch (ClassNotFoundException ex) {
      return false;
    }

    // True for the support AlertDialog and any subclass of it.
    return androidSupportV7AlertDialog.isAssignableFrom(dialog.getClass());
  }

  private View getButtonView(AlertDialog alert, int whichButton) {
    // getButton returns null when whichButton names no button, as in a list dialog where
    // whichButton is the chosen item's position.
    View target = alert.getButton(whichButton);
    if (target != null) {
      return target;
    } else {
      // Fall back to the list item view.
      if (alert.getListView() != null) {
        Adapter theListAdapter = alert.getListView().getAdapter();
        if (theListAdapter != null) {
          // With no view to reuse, the adapter builds a view for item whichButton, which is then
          // described.
          target = theListAdapter.getView(whichButton, null, alert.getListView());
        }
      }
      // Null when there is neither a matching button nor a list adapter; the click then has no
      // view.
      return target;
    }
  }

  /**
   * Same lookup as above for the support-library dialog type.
   */
  private View getButtonView (android.support.v7.app.AlertDialog alert, int whichButton) {
    View target = alert.getButton(whichButton);
    if (target != null) {
      return target;
    } else {
      // Fall back to the list item view.
      if (alert.getListView() != null) {
        Adapter theListAdapter = alert.getListView().getAdapter();
        if (theListAdapter != null) {
          target = theListAdapter.getView(whichButton, null, alert.getListView());
        }
      }
      return target;
    }
  }

  @Override
  public void captureClick(MenuItem target) {
    HeapAssert.is(appState.isAppForegrounded());
    final EventProtos.Message.Builder mb =
      appState.newMessageBuilder(EventProtos.Message.KindCase.EVENT);
    if (mb == null) {
      Log.w(EXT_TAG, "Current Heap app state not valid. Ignoring click event.");
      return;
    }
    // Menu items are not Views, so only the class name and title are recorded, with no id or
    // accessibility info.
    final EventProtos.ViewInfo.Builder viewBuilder = EventProtos.ViewInfo.newBuilder()
      .setClassName(target.getClass().getName());
    CharSequence title = target.getTitle();
    if (title != null) {
      viewBuilder.setText(title.toString());
    }
    mb.setEvent(mb.getEvent().toBuilder()
                .setClick(mb.getEvent().getClick().toBuilder()
                          .setView(viewBuilder)));
    persist.persist(mb.build());
  }

  @Override
  public void captureClick(TabLayout.Tab target) {
    HeapAssert.is(appState.isAppForegrounded());
    final EventProtos.Message.Builder mb =
      appState.newMessageBuilder(EventProtos.Message.KindCase.EVENT);
    if (mb == null) {
      Log.w(EXT_TAG, "Current Heap app state not valid. Ignoring click event.");
      return;
    }
    // The tab's text becomes the view text.
    final EventProtos.ViewInfo.Builder viewBuilder = EventProtos.ViewInfo.newBuilder()
      .setClassName(target.getClass().getName());
    CharSequence title = target.getText();
    if (title != null) {
      viewBuilder.setText(title.toString());
    }
    mb.setEvent(mb.getEvent().toBuilder()
                .setClick(mb.getEvent().getClick().toBuilder()
                          .setView(viewBuilder.build())));
    persist.persist(mb.build());
  }

  @Override
  public void captureClick(ActionBar.Tab target) {
    HeapAssert.is(appState.isAppForegrounded());
    final EventProtos.Message.Builder mb =
      appState.newMessageBuilder(EventProtos.Message.KindCase.EVENT);
    if (mb == null) {
      Log.w(EXT_TAG, "Current Heap app state not valid. Ignoring click event.");
      return;
    }
    // Same shape as the TabLayout case: class name plus tab text.
    final EventProtos.ViewInfo.Builder viewBuilder = EventProtos.ViewInfo.newBuilder()
      .setClassName(target.getClass().getName());
    CharSequence title = target.getText();
    if (title != null) {
      viewBuilder.setText(title.toString());
    }
    mb.setEvent(mb.getEvent().toBuilder()
                .setClick(mb.getEvent().getClick().toBuilder()
                          .setView(viewBuilder)));
    persist.persist(mb.build());
  }

  @Override
  public void captureClick(CompoundButton target, boolean isChecked) {
    HeapAssert.is(appState.isAppForegrounded());
    final EventProtos.Message.Builder mb =
      appState.newMessageBuilder(EventProtos.Message.KindCase.EVENT);
    if (mb == null) {
      Log.w(EXT_TAG, "Current Heap app state not valid. Ignoring click event.");
      return;
    }
    // Built here instead of by getViewInfo, so there is no accessibility info and the text follows
    // the checked-state rules below.
    final EventProtos.ViewInfo.Builder vb = EventProtos.ViewInfo.newBuilder()
      .setClassName(target.getClass().getName());
    final String id = getIdFromView(target);
    if (id != null) {
      vb.setId(id);
    }

    CharSequence text = null;

    // Switch and ToggleButton carry their own on/off text; other compound
    // buttons fall back to their label plus the checked state.
    if (target instanceof Switch) {
      // Example: a checked Switch with on text "ON" reports "ON".
      text = isChecked ? ((Switch) target).getTextOn() :
        ((Switch) target).getTextOff();
    } else if (target instanceof ToggleButton) {
      text = isChecked ? ((ToggleButton) target).getTextOn() :
        ((ToggleButton) target).getTextOff();
    } else if ((target.getText() != null) && (target.getText().length() > 0)) {
      // Example: an unchecked CheckBox labelled "Agree" reports "Agree (checked = false)".
      text = target.getText() + " (checked = " + Boolean.toString(isChecked) + ")";
    }

    if (text != null) {
      vb.setText(text.toString());
    }
    // Covers null or empty text: an unchecked Switch with empty off text reports "(checked =
    // false)".
    if (vb.getText().equals("")) {
      vb.setText("(checked = " + Boolean.toString(isChecked) + ")");
    }

    mb.setEvent(mb.getEvent().toBuilder()
                .setClick(mb.getEvent().getClick().toBuilder().setView(vb)));
    persist.persist(mb.build());
  }

  @Override
  public void captureClick(RadioGroup target, int checkedId) {
    HeapAssert.is(appState.isAppForegrounded());
    final EventProtos.Message.Builder mb =
      appState.newMessageBuilder(EventProtos.Message.KindCase.EVENT);
    if (mb == null) {
      Log.w(EXT_TAG, "Current Heap app state not valid. Ignoring click event.");
      return;
    }

    // The event describes the newly checked button, not the group; an id not found in the group,
    // such as -1 when the check is cleared, gives null and no view.
    final View newCheckedRadioButton = target.findViewById(checkedId);

    final EventProtos.Event.Click.Builder cb =
        mb.getEvent().getClick().toBuilder();
    final EventProtos.ViewInfo.Builder vb = getViewInfo(newCheckedRadioButton);
    if (vb != null) {
      cb.setView(vb);
    }
    mb.setEvent(mb.getEvent().toBuilder().setClick(cb));
    persist.persist(mb.build());
  }

  @Override
  public void captureTabHostTabChange(String tabId) {
    HeapAssert.is(appState.isAppForegrounded());
    final EventProtos.Message.Builder mb =
      appState.newMessageBuilder(EventProtos.Message.KindCase.EVENT);
    if (mb == null) {
      Log.w(EXT_TAG, "Current Heap app state not valid. Ignoring click event.");
      return;
    }
    // Only the tab tag is recorded, with no class name or text.
    final EventProtos.ViewInfo.Builder viewBuilder =
      EventProtos.ViewInfo.newBuilder().setTabHostTag(tabId);
    mb.setEvent(mb.getEvent().toBuilder()
                .setClick(mb.getEvent().getClick().toBuilder()
                          .setView(viewBuilder)));
    persist.persist(mb.build());
  }

  /**
   * Converts Android view object to ViewInfo builder.
   *
   * Returns null if the view is null.
   */
  private static EventProtos.ViewInfo.Builder getViewInfo(View target) {
    if (target == null) {
      return null;
    }
    final EventProtos.ViewInfo.Builder vb = EventProtos.ViewInfo.newBuilder();
    vb.setClassName(target.getClass().getName());
    final String id = getIdFromView(target);
    if (id != null) {
      vb.setId(id);
    }

    // Finally, populate accessibility info
    EventProtos.AccessibilityInfo.Builder ab =
      vb.getAccessibilityInfo().toBuilder();
    CharSequence cd = target.getContentDescription();
    if (cd != null) {
      ab.setContentDescription(cd.toString());
    }
    // getAccessibilityClassName exists only from API 23.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      CharSequence cn = target.getAccessibilityClassName();
      if (cn != null) {
        ab.setClassName(cn.toString());
      }
    }
    vb.setAccessibilityInfo(ab);

    // Text may be pulled from the contents of a container - recurse through
    // view hierarchy as appropriate.
    vb.setText(getViewText(target, 0));

    return vb;
  }

  private static String getIdFromView (View target) {
    // Views whose id has no resource name, including views with no id, throw here and get no id.
    final Resources resources = target.getResources();
    try {
      return resources.getResourceName(target.getId());
    } catch (Resources.NotFoundException ex) {
      return null;
    }
  }

  /**
   * A container joins its first children's text with spaces, a TextView gives its own text, and
   * any other view gives "". Example: a layout holding TextViews "Buy", "Now" and "Later" yields
   * "Buy Now".
   */
  private static String getViewText(View target, int depth) {
    if (depth > MAX_DEPTH) {
      return "";
    }

    // EditText is-a TextView. Avoid reporting user input.
    if (target instanceof EditText) {
      return "";
    }

    String text = "";
    if (target instanceof ViewGroup) {
      final int subViewLength =
        Math.min(MAX_SUBVIEWS, ((ViewGroup) target).getChildCount());
      if (subViewLength > 0) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < subViewLength; ++i) {
          sb.append(getViewText(((ViewGroup) target).getChildAt(i),
                                depth + 1));
          // An empty child still adds a space; trim removes only the ends, so "A" followed by an
          // empty child gives "A".
          sb.append(" ");
        }
        text = sb.toString().trim();
      }
    } else if (target instanceof TextView) {
      CharSequence cs = ((TextView) target).getText();
      if (cs != null) {
        text = cs.toString();
      }
    }
    // Applied at every level, so a container's joined text is also cut to 64 characters.
    if (text.length() > MAX_TEXT_LENGTH) {
      text = text.substring(0, MAX_TEXT_LENGTH);
    }
    return text;
  }
}
