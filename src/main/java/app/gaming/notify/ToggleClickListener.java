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
    // Always sets checked to true, so a repeated click never unchecks.
    this.owner.approve(Boolean.TRUE);
  }
}
