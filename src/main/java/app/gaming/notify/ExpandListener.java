/*
 * Click handler that flips an expanded flag and then rotates the holder's icon 180 degrees, shows
 * its button and widens its view from 80 dp to 200 dp, reversing all three when collapsing.
 */
package app.gaming.notify;

import android.view.View;
import android.widget.FrameLayout;

import app.gaming.keymap.ExtFunctionsKt;

public class ExpandListener implements View.OnClickListener {
    public final PaymentBallHandler holder;
    public boolean expanded;

    public ExpandListener(PaymentBallHandler holder) {
        this.holder = holder;
        this.expanded = false;
    }

    @Override
    public void onClick(View v) {
        // The flag flips before the params check, so it changes even when the views are left
        // untouched.
        expanded = !expanded;
        if (!(holder.notifyView.getLayoutParams() instanceof FrameLayout.LayoutParams)) {
            return;
        }
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) holder.notifyView.getLayoutParams();
        holder.notifyIcon.setRotation(expanded ? 180 : 0);
        holder.notifyButton.setVisibility(expanded ? View.VISIBLE : View.GONE);
        params.width = ExtFunctionsKt.dpToPx(expanded ? 200 : 80);
        holder.notifyView.setLayoutParams(params);
    }
}
