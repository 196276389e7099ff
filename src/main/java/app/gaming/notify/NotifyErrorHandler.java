/*
 * An HTTP error callback that holds everything a notify dialog needs to show its muted quit state.
 * On an error it hands all of that, plus the error code and message, to showMutedQuit on the
 * stored dialog.
 */
package app.gaming.notify;

import android.content.Context;
import android.view.View;

import com.netease.android.zennorio.gaming.view.notify.NotifyDialogView;
import com.netease.android.zennorio.network.SimpleHttp;

import app.game.netstats.GameRuntime;

public final class NotifyErrorHandler implements SimpleHttp.ErrorCallback {

  public final NotifyDialogView dialog;
  public final NotifyDialogView fallbackDialog;
  public final Context context;
  public final View.OnClickListener clickListener;
  public final GameRuntime config;
  /**
   * Passed through unchanged, since this class keeps no retry count of its own.
   */
  public final int retryCount;

  public NotifyErrorHandler(NotifyDialogView dialog, NotifyDialogView fallbackDialog, Context context, View.OnClickListener clickListener, GameRuntime config, int retryCount) {
    this.dialog = dialog;
    this.fallbackDialog = fallbackDialog;
    this.context = context;
    this.clickListener = clickListener;
    this.config = config;
    this.retryCount = retryCount;
  }

  @Override
  public final void onError(int code, String msg) {
    this.dialog.showMutedQuit(this.fallbackDialog, this.context, this.clickListener, this.config, this.retryCount, code, msg);
  }

}
