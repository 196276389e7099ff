/*
 * Switches a PaymentBallHandler's notification view between a collapsed and an expanded look on
 * each click, keeping the current state in its own expanded flag.
 */
package app.gaming.notify;

import android.view.View;
import android.widget.FrameLayout;

import app.gaming.keymap.ExtFunctionsKt;

public class ExpandToggleListener implements View.OnClickListener {
  public final PaymentBallHandler owner;
  public boolean expanded;

  public ExpandToggleListener(final PaymentBallHandler owner) {
    this.owner = owner;
    this.expanded = false;
  }

  @Override
  public void onClick(View view) {
    this.expanded = !this.expanded;
    // The flag flips before this check, so with other layout params the views keep their look
    // while the flag still changes.
    if (this.owner.notifyView.getLayoutParams() instanceof FrameLayout.LayoutParams) {
      FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) this.owner.notifyView.getLayoutParams();
      this.owner.notifyIcon.setRotation(this.expanded ? 180.0f : 0.0f);
      this.owner.fobButton.setVisibility(this.expanded ? 0 : 8);
      // Expanded means 280 dp wide, icon turned 180 and button VISIBLE (0); collapsed means 80 dp,
      // icon 0 and button GONE (8).
      params.width = ExtFunctionsKt.dpToPx(this.expanded ? 280 : 80);
      this.owner.notifyView.setLayoutParams(params);
    }
  }
}
