/*
 * An error callback for the hang-up request: it shows the hang-up-failed toast and logs the error
 * code and message under the MobileHangUpHandler tag.
 */
package app.gaming.notify;

import com.netease.android.zennorio.network.SimpleHttp;

import app.gaming.keymap.ExtFunctionsKt;
import app.xlog.NcgLog;

public final class HangUpFailCallback implements SimpleHttp.ErrorCallback {
  public static final HangUpFailCallback INSTANCE = new HangUpFailCallback();

  @Override
  public final void onError(final int code, final String msg) {
    ExtFunctionsKt.showErrorToastRes(com.netease.android.cloudgame.gaming.R.string.gaming_hang_up_failed);
    NcgLog.errorTagged("MobileHangUpHandler", "startHangUp failed, errCode " + code + ", errMsg " + msg);
  }
}
