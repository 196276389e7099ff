/*
 * A socket response callback for a quality change made through NetPoorHandler. Any reply clears
 * the handler's qualityReduced flag. A ResultData reply also stores the new quality on the
 * request, runs the holder's action if one is set, and posts a global QualityEvent with that
 * quality.
 */
package app.gaming.notify;

import com.netease.android.zennorio.gaming.core.RuntimeRequest;
import com.netease.android.cloudgame.gaming.view.notify.NetPoorHandler;
import com.netease.android.cloudgame.gaming.ws.data.Data;
import com.netease.android.cloudgame.gaming.ws.data.ResultData;

import app.gaming.socket.SocketClient;
import app.mini.menu.PayInputEvent;
import event.bus.EventBusImpl;
import event.bus.EventBuses;

public final class NetPoorResultListener implements SocketClient.ResponseCallback {
  public final NetPoorHandler handler;
  public final RuntimeRequest request;
  public final String quality;
  public final NetPoorHandler.RunnableHolder callbacks;

  public NetPoorResultListener(final NetPoorHandler handler, final RuntimeRequest request, final String quality, final NetPoorHandler.RunnableHolder callbacks) {
    this.handler = handler;
    this.request = request;
    this.quality = quality;
    this.callbacks = callbacks;
  }

  @Override
  public final void onData(final Data data) {
    // The work is posted through the handler's text view, so the flag change and the callbacks run
    // on the main thread.
    handler.textView.post(new Runnable() {
      @Override
      public final void run() {
        handler.qualityReduced = false;

        if (data instanceof ResultData) {
          request.quality = quality;
          // The action is read when the reply is handled, and a null action is skipped.
          Runnable runnable = callbacks.action;
          if (runnable != null) {
            runnable.run();
          }

          ((EventBusImpl) EventBuses.global).post(new PayInputEvent.QualityEvent(quality));
        }
      }
    });
  }
}
