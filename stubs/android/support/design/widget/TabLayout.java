// Stand-in for the support design library's TabLayout, which no registry here serves: only the
// Tab that click capture reads. Compiled with the library, kept out of its jar.
package android.support.design.widget;

public class TabLayout {
  public static final class Tab {
    private CharSequence text;

    public Tab setText(CharSequence text) {
      this.text = text;
      return this;
    }

    public CharSequence getText() {
      return text;
    }
  }
}
