/*
 * Singleton click listener that ignores clicks, for views needing a non-null listener.
 */
package app.gaming.notify;

import android.view.View;

public enum NoOpClickListener implements View.OnClickListener {
  INSTANCE;

  @Override
  public final void onClick(View v) {
    // Do nothing.
  }
}
