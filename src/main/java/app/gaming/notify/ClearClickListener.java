/*
 * A click listener that calls reset with null on the AuthResult given at construction, once for
 * every click.
 */
package app.gaming.notify;

import android.view.View;

import app.platform.misc.AuthResult;

public final class ClearClickListener implements View.OnClickListener {
  public final AuthResult owner;

  public ClearClickListener(final AuthResult owner) {
    this.owner = owner;
  }

  @Override
  public final void onClick(View view) {
    this.owner.reset(null);
  }
}
