/*
 * Builds a minimal activity with one Buy button that reports each click to the library, giving
 * tests a pageview source and a view to click.
 */
package com.briravik.example;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

import com.briravik.android.internal.HeapInternal;

public class MainActivity extends Activity {
  /**
   * Public so tests can call performClick on it directly.
   */
  public Button buyButton;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    LinearLayout layout = new LinearLayout(this);
    buyButton = new Button(this);
    buyButton.setText("Buy");
    // The instrumentor adds the HeapInternal call to the host's listener.
    buyButton.setOnClickListener(view -> HeapInternal.captureClick(view));
    layout.addView(buyButton);
    setContentView(layout);
  }
}
