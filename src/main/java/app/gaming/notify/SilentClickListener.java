/*
 * A click listener whose click handler does nothing, shared through its single private-constructed
 * instance.
 */
package app.gaming.notify;

import android.view.View;

public final class SilentClickListener implements View.OnClickListener {
  public static final SilentClickListener INSTANCE = new SilentClickListener();

  private SilentClickListener() {
  }

  @Override
  public final void onClick(View view) {
  }
}
