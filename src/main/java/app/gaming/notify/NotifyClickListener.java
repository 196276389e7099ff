/*
 * A click listener that passes its stored context and the clicked view to
 * NotifyDialogView.finishActivity.
 */
package app.gaming.notify;

import android.content.Context;
import android.view.View;

import com.netease.android.zennorio.gaming.view.notify.NotifyDialogView;

public final class NotifyClickListener implements View.OnClickListener {
  public final Context context;

  public NotifyClickListener(final Context context) {
    this.context = context;
  }

  @Override
  public final void onClick(View view) {
    NotifyDialogView.finishActivity(context, view);
  }
}
