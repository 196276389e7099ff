/*
 * A click listener that passes its stored context and the clicked view to
 * MobileNotifyView.finishActivity.
 */
package app.gaming.notify;

import android.content.Context;
import android.view.View;

import com.netease.android.zennorio.gaming.view.notify.MobileNotifyView;

public final class MobileNotifyClickListener implements View.OnClickListener {
  public final Context context;

  public MobileNotifyClickListener(final Context context) {
    this.context = context;
  }

  @Override
  public final void onClick(View view) {
    MobileNotifyView.finishActivity(this.context, view);
  }
}
