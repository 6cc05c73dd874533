/*
 * Checks that each captureClick overload stores one click whose view text comes from the clicked
 * thing: buttons, nested layouts, dialog buttons and list items, menu items, tabs, compound
 * buttons, a radio group and a tab host change. Messages are read back from the store in order,
 * with the activity's session and pageview first, so click i sits at index i plus two.
 */
package com.briravik.android.internal;

import static com.briravik.android.internal.TestHost.stored;
import static org.junit.Assert.assertEquals;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.design.widget.TabLayout;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.briravik.android.internal.EventProtos.Event;
import com.briravik.android.internal.EventProtos.Message;
import com.briravik.example.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ClickCaptureTest {
  @Test
  public void eachCaptureStoresAClickWithItsViewInfo() throws Exception {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    activity.buyButton.performClick();

    LinearLayout row = new LinearLayout(activity);
    LinearLayout inner = new LinearLayout(activity);
    TextView label = new TextView(activity);
    label.setText("Total");
    inner.addView(label);
    row.addView(inner);
    EditText input = new EditText(activity);
    input.setText("secret");
    row.addView(input);
    TextView third = new TextView(activity);
    third.setText("Not read");
    row.addView(third);
    // The expected text for this row is Total alone, so neither the edit text's secret content nor
    // the third label appears.
    HeapInternal.captureClick(row);
    // Stores a second Buy click whose onClick attribute target is onBuy, checked at index four.
    HeapInternal.captureClick(activity, activity.buyButton, "onBuy");

    AlertDialog dialog = new AlertDialog.Builder(activity)
        .setPositiveButton("OK", null).create();
    dialog.show();
    HeapInternal.captureClick(dialog, DialogInterface.BUTTON_POSITIVE);
    AlertDialog list = new AlertDialog.Builder(activity)
        .setItems(new String[] {"Red", "Green"}, null).create();
    list.show();
    // Index 1 picks the second item, so the expected text is Green.
    HeapInternal.captureClick(list, 1);

    RoboMenuItem item = new RoboMenuItem(activity);
    item.setTitle("Settings");
    HeapInternal.captureClick(item);
    // Both menu item overloads store the item's title, Settings.
    HeapInternal.captureClick(activity, item);
    // The tab's text, Home, is expected rather than its content description.
    HeapInternal.captureClick(
        new TabLayout.Tab().setContentDescription("Home tab").setText("Home"));
    ActionBar.Tab actionBarTab = activity.getActionBar().newTab().setText("Feed");
    HeapInternal.captureClick(actionBarTab);

    Switch toggle = new Switch(activity);
    toggle.setTextOn("ON");
    // A checked switch gives its on text and an unchecked toggle button its off text; a checkbox
    // gives its label plus the checked state, and an unlabelled one gives the state alone.
    HeapInternal.captureClick(toggle, true);
    ToggleButton toggleButton = new ToggleButton(activity);
    toggleButton.setTextOff("OFF");
    HeapInternal.captureClick(toggleButton, false);
    CheckBox checkBox = new CheckBox(activity);
    checkBox.setText("Agree");
    HeapInternal.captureClick(checkBox, true);
    HeapInternal.captureClick(new CheckBox(activity), false);

    RadioGroup group = new RadioGroup(activity);
    RadioButton small = new RadioButton(activity);
    small.setText("Small");
    small.setId(41);
    group.addView(small);
    // The group resolves id 41 to the Small button; the tab host change has an empty view text and
    // carries its tag instead.
    HeapInternal.captureClick(group, 41);
    HeapInternal.captureTabHostTabChange("tab1");

    // Seventeen messages: a session, a pageview and fifteen clicks.
    List<Message> messages = stored(17);
    String[] texts = {"Buy", "Total", "Buy", "OK", "Green", "Settings", "Settings", "Home",
        "Feed", "ON", "OFF", "Agree (checked = true)", "(checked = false)", "Small", ""};
    for (int i = 0; i < texts.length; i++) {
      Event.Click click = messages.get(i + 2).getEvent().getClick();
      assertEquals("click " + i, texts[i], click.getView().getText());
    }
    assertEquals("android.widget.Button",
        messages.get(2).getEvent().getClick().getView().getClassName());
    assertEquals("onBuy", messages.get(4).getEvent().getClick().getOnClickAttributeTarget());
    assertEquals("tab1", messages.get(16).getEvent().getClick().getView().getTabHostTag());
  }
}
