/*
 * Fetches the result of an idle hang-up period and turns it into user feedback, sharing a
 * TimeFormatter state with its caller. Both callbacks do nothing while the state is paused;
 * otherwise they zero its duration first. Errors and invalid responses go straight to the timeout
 * runnable. A halted session may get a toast, and a closed session may show a quit dialog instead
 * of running it.
 */
package app.gaming.notify;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.netease.android.cloudgame.gaming.net.HangUpResponse;
import com.netease.android.zennorio.network.SimpleHttp;

import app.gaming.keymap.ExtFunctionsKt;
import app.xlog.NcgLog;

import event.bus.EventBus;
import event.bus.EventBusImpl;
import event.bus.EventBuses;

public class HangUpResponseHandler extends SimpleHttp.GetRequest<HangUpResponse> {

  public final TimeFormatter state;

  public final Runnable onTimeout;
  public final long timeoutMillis;

  public HangUpResponseHandler(TimeFormatter state, String url, Runnable onTimeout, long timeoutMillis) {
    super(url);
    this.state = state;
    this.onTimeout = onTimeout;
    this.timeoutMillis = timeoutMillis;
    // The error path shows no dialog or toast; it only signals the timeout.
    errorCallback = (code, message) -> {
      if (this.state.paused) {
        return;
      }
      this.state.duration = 0;
      onTimeout.run();
    };
    successCallback = response -> handleResponse(onTimeout, timeoutMillis, response);
  }

  public static void onPayClick(View v) {
    EventBus bus = EventBuses.global;
    ClientInfo info = new ClientInfo("time_pc_pay", false, true);
    ((EventBusImpl) bus).post(info);
  }

  public void handleResponse(Runnable onTimeout, long timeoutMillis, HangUpResponse response) {
    if (state.paused) {
      return;
    }
    state.duration = 0;
    if (response.isInValidData()) {
      onTimeout.run();
      NcgLog.verboseObjects("invalid hang up response, skipping");
      return;
    }
    // The extra 15 is added to the server span before formatting, so for begin 100 and end 700 the
    // shown value is formatDuration(615).
    long duration = (response.end - response.begin) + 15L;
    if (response.isHalting()) {
      // The toast appears only when timeoutMillis exceeds 60000, and onTimeout still runs
      // afterwards.
      if (timeoutMillis > 60000) {
        ExtFunctionsKt.showToastText("欢迎回来，您刚刚共挂机" + state.formatDuration(duration));
      }
    } else if (response.isClosed()) {
      QuitDialog.QuitParams quitParams;
      switch(response.code) {
        case 3:
          quitParams = new QuitDialog.QuitParams("由于您挂机太久没回来，游戏已经自动关闭，共挂机" + state.formatDuration(duration), null);
          quitParams.sureText = "好的";
          quitParams.sureListener = v -> {
            Context context = v.getContext();
            if (context instanceof Activity) {
              if (!((Activity) context).isFinishing()) {
                ((Activity) context).finish();
              }
            }
          };
          break;
        case 1208:
          quitParams = new QuitDialog.QuitParams("由于您免费时长或云币耗尽，挂机中途中断，本次共挂机" + state.formatDuration(duration), null);
          quitParams.sureText = "马上续费";
          quitParams.sureListener = HangUpResponseHandler::onPayClick;
          quitParams.cancelText = "下次再说";
          View.OnClickListener cancelListener = v -> {
            Context context = v.getContext();
            if (context instanceof Activity) {
              if (!((Activity) context).isFinishing()) {
                ((Activity) context).finish();
              }
            }
          };
          quitParams.cancelListener = cancelListener;
          break;
          default:
            // Close codes other than 3 and 1208 show nothing and fall through to onTimeout, as
            // does a response that is neither halting nor closed.
            quitParams = null;
      }
      // A shown dialog returns early, so onTimeout is skipped. Its buttons either finish the
      // hosting Activity or post the pay event.
      if (quitParams != null) {
        quitParams.show();
        return;
      }
    }
    onTimeout.run();
  }
}
