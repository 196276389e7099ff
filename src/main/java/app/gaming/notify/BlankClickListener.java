/*
 * A click listener whose click handler does nothing, shared through its single instance made by
 * the private constructor.
 */
package app.gaming.notify;

import android.view.View;

public final class BlankClickListener implements View.OnClickListener {
  public static final BlankClickListener INSTANCE = new BlankClickListener();

  private BlankClickListener() {

  }

  @Override
  public final void onClick(View view) {
  }
}
