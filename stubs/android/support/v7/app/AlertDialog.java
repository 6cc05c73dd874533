// Stand-in for the support v7 library's AlertDialog, which no registry here serves: a dialog that
// hands out the buttons and list of the platform dialog it is given. Compiled with the library,
// kept out of its jar.
package android.support.v7.app;

import android.content.DialogInterface;
import android.widget.Button;
import android.widget.ListView;

public class AlertDialog implements DialogInterface {
  private final android.app.AlertDialog dialog;

  public AlertDialog(android.app.AlertDialog dialog) {
    this.dialog = dialog;
  }

  public Button getButton(int whichButton) {
    return dialog.getButton(whichButton);
  }

  public ListView getListView() {
    return dialog.getListView();
  }

  @Override
  public void cancel() {
    dialog.cancel();
  }

  @Override
  public void dismiss() {
    dialog.dismiss();
  }
}
