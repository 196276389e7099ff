/*
 * Handles a successful hang-up request. It logs the request time and hides the handler's settings
 * panel. It then reads the "mobile_hang_up_after" string from the "cg_independent_config"
 * preferences. Unless that string reads as true, and if the parent view's context leads to an
 * Activity, it opens a dialog whose button gets a HangUpAfterClickListener holding the dialog and
 * this callback. Otherwise it hands a new MobileHangUpResp to the handler's callback, if one is
 * set.
 */
package app.gaming.notify;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.netease.android.cloudgame.application.CGApp;
import com.netease.android.cloudgame.commonui.dialog.BaseDialog;
import com.netease.android.cloudgame.gaming.net.MobileHangUpResp;
import com.netease.android.cloudgame.gaming.view.notify.HangUpAfterClickListener;
import com.netease.android.cloudgame.gaming.view.notify.MobileHangUpHandler;
import com.netease.android.zennorio.network.SimpleHttp;
import com.netease.android.zennorio.plugin.export.data.VoteResult;

import app.gaming.keymap.ExtFunctionsKt;
import app.ui.dialog.DialogBuilder;
import app.xlog.NcgLog;

import kotlin.jvm.internal.Intrinsics;

public final class HangUpSuccessCallback<T> implements SimpleHttp.SuccessCallback {
  public final MobileHangUpHandler handler;
  /**
   * Used only in the success log line.
   */
  public final int requestTime;

  public HangUpSuccessCallback(final MobileHangUpHandler handler, final int requestTime) {
    this.handler = handler;
    this.requestTime = requestTime;
  }

  @Override
  public void onSuccess(final Object response) {
    VoteResult it = (VoteResult) response;

    // A null response fails the not-null check and throws, so nothing below runs.
    if (it == null) {
      Intrinsics.checkNotNullParameter(null, "it");
      throw null;
    }

    NcgLog.infoTagged("MobileHangUpHandler", "startHangUp success, time = " + this.requestTime);
    RelativeLayout relativeLayout = this.handler.settingsBinding.root;
    Intrinsics.checkNotNullExpressionValue(relativeLayout, "settingsBinding.root");
    relativeLayout.setVisibility(View.GONE);
    // The preference is kept as a string, so a missing or empty value leaves autoHangUp null.
    // parseBoolean maps anything but a case-insensitive "true" to false.
    SharedPreferences sharedPreferences = CGApp.getApplication().getSharedPreferences("cg_independent_config", Context.MODE_PRIVATE);
    Boolean autoHangUp = null;
    String autoHangUpString = sharedPreferences.getString("mobile_hang_up_after", null);
    if (!TextUtils.isEmpty(autoHangUpString)) {
      if (autoHangUpString == null) {
        Intrinsics.throwNpe();
        throw null;
      }

      autoHangUp = Boolean.parseBoolean(autoHangUpString);
    }

    // Example: a stored "true" skips the dialog and reports the result at once, while null, "",
    // "false" or "yes" lead to the dialog when an Activity is found.
    if (autoHangUp == null || !autoHangUp.booleanValue()) {
      Context context = this.handler.parent.getContext();
      Intrinsics.checkNotNullExpressionValue(context, "parent.context");
      Activity activity = ExtFunctionsKt.getActivity(context);

      MobileHangUpResp resp;

      // The dialog is built on the Activity, so without one the result goes straight to the
      // callback.
      if (activity != null) {
        int layoutRes = com.netease.android.cloudgame.gaming.R.layout.gaming_mobile_hang_up_after;
        BaseDialog.WindowMode windowMode = BaseDialog.WindowMode.WRAP;
        int margin = ExtFunctionsKt.dipToPx(4);
        DialogBuilder hangUpAfterDialog = new DialogBuilder(activity, com.netease.android.cloudgame.commonui.R.style.AppTheme_DialogTheme);
        hangUpAfterDialog.layoutRes = layoutRes;
        hangUpAfterDialog.title = null;
        hangUpAfterDialog.message = null;
        hangUpAfterDialog.padding = margin;
        hangUpAfterDialog.windowMode = windowMode;
        hangUpAfterDialog.cancelable = true;
        hangUpAfterDialog.cancelListener = null;
        // The dialog is created before the button lookup, so its layout is in place when
        // findViewById runs.
        hangUpAfterDialog.create();
        View view = hangUpAfterDialog.findViewById(com.netease.android.cloudgame.gaming.R.id.gaming_hang_up_after_btn);
        Intrinsics.checkNotNullExpressionValue(view, "dialog.findViewById<Butt\u2026gaming_hang_up_after_btn)");
        // The dialog path returns without calling handler.callback here. The button's listener
        // receives both the dialog and this callback object.
        ExtFunctionsKt.setOnClickFastListener(view, new HangUpAfterClickListener(hangUpAfterDialog, this));
        // A touch outside the dialog does not dismiss it.
        hangUpAfterDialog.setCanceledOnTouchOutside(false);
        hangUpAfterDialog.show();
        return;
      }

      // With no callback set, the method ends without reporting anything.
      MobileHangUpHandler.HangUpCallback callback = this.handler.callback;
      if (callback == null) {
        return;
      }

      resp = new MobileHangUpResp();
      callback.onResult(resp);
    } else {
      MobileHangUpHandler.HangUpCallback callback = this.handler.callback;
      if (callback == null) {
        return;
      }

      MobileHangUpResp resp = new MobileHangUpResp();
      callback.onResult(resp);
    }
  }
}
