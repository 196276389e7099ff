/*
 * A click listener whose click handler does nothing, shared through its single instance made by
 * the private constructor.
 */
package app.gaming.notify;

import android.view.View;

public final class IdleClickListener implements View.OnClickListener {
  public static final IdleClickListener INSTANCE = new IdleClickListener();

  private IdleClickListener() {

  }

  @Override
  public final void onClick(View view) {
  }
}
