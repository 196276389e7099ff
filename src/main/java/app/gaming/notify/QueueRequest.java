/*
 * A POST request wired to shared single instances for its error and success callbacks; the handler
 * argument is not stored.
 */
package app.gaming.notify;

import com.netease.android.zennorio.network.SimpleHttp;

public class QueueRequest extends SimpleHttp.PostRequest<SimpleHttp.Response> {
  public QueueRequest(final PaymentBallHandler handler, final String url) {
    super(url);
    this.errorCallback = SilentHttpError.INSTANCE;
    this.successCallback = NoOpResponseListener.INSTANCE;
  }
}
