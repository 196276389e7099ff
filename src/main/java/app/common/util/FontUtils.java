/*
 * Lazily loads one shared typeface from the app's assets, falling back to Typeface.DEFAULT if
 * loading throws. It applies that typeface to a TextView only when containsThree accepts the fixed
 * arguments.
 */
package app.common.util;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

public class FontUtils {
  public static Typeface typeface;

  public static void applyCommonFont(Context context, TextView textView) {
    if (containsThree(1, 2)) {
      if (typeface == null) {
        try {
          typeface = Typeface.createFromAsset(context.getAssets(), "fonts/common.ttf");
        } catch (Exception e) {
          typeface = Typeface.DEFAULT;
        }
      }
      if (typeface != null) {
        textView.setTypeface(typeface);
      }
    }
  }

  /**
   * Returns true if any argument equals 3, and false for an empty argument list.
   */
  public static boolean containsThree(int... values) {
    if (values.length < 1) {
      return false;
    }
    boolean k = false;
    for (int i : values) {
      k |= i == 3;
    }
    return k;
  }
}
