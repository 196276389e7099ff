package app.gaming.notify;

import android.view.View;

import app.platform.misc.AuthResult;

public final class ToggleClickListener implements View.OnClickListener {
  public final AuthResult owner;

  public ToggleClickListener(final AuthResult owner) {
    this.owner = owner;
  }

  @Override
  public final void onClick(View view) {
    // Always approves with true; the result settles once, so a repeated click changes nothing.
    this.owner.approve(Boolean.TRUE);
  }
}
