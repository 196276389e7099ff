/*
 * When fetching corner tips fails, it logs the code and message and still calls showCornerTips on
 * the handler, with the stored tag, flag and extra and an empty string as the last argument.
 */
package app.gaming.notify;

import com.netease.android.cloudgame.gaming.view.notify.MobileHangUpHandler;
import com.netease.android.zennorio.network.SimpleHttp;

import app.xlog.NcgLog;

public final class HangUpTipsErrorHandler implements SimpleHttp.ErrorCallback {
  /**
   * These values are taken when the listener is built and passed back unchanged on error.
   */
  public final MobileHangUpHandler handler;
  public final String tag;
  public final boolean flag;
  public final String extra;

  public HangUpTipsErrorHandler(final MobileHangUpHandler handler, final String tag, final boolean flag, final String extra) {
    this.handler = handler;
    this.tag = tag;
    this.flag = flag;
    this.extra = extra;
  }

  @Override
  public final void onError(int code, String msg) {
    NcgLog.errorTagged("MobileHangUpHandler", "fetchCornerTips error, " + code + " " + msg);
    this.handler.showCornerTips(this.tag, this.flag, this.extra, "");
  }
}
