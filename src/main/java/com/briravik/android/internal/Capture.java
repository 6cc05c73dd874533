/*
 * Declares callbacks for capturing clicks on views, tabs, menu items, toggles, radio groups and
 * dialogs, plus TabHost tab changes. Most overloads take the same arguments as the matching
 * Android listener callback.
 */
package com.briravik.android.internal;

import android.app.ActionBar;
import android.app.Activity;
import android.content.DialogInterface;
import android.support.design.widget.TabLayout;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

public interface Capture {

  void captureClick(Activity activity, View view, String methodName);
  void captureClick(View view);
  void captureClick(TabLayout.Tab tab);
  void captureClick(ActionBar.Tab tab);
  void captureClick(MenuItem menuItem);
  void captureClick(CompoundButton compoundButton, boolean isChecked);
  void captureClick(RadioGroup radioGroup, int checkedId);
  void captureClick(DialogInterface dialogInterface, int which);
  void captureTabHostTabChange(String tabId);

}
