/*
 * A POST request wired to shared single instances for its error and success callbacks; the handler
 * argument is not stored.
 */
package app.gaming.notify;

import com.netease.android.zennorio.network.SimpleHttp;

public class SecondaryQueueRequest extends SimpleHttp.PostRequest<SimpleHttp.Response> {
  public SecondaryQueueRequest(final PaymentBallHandler handler, final String url) {
    super(url);
    this.errorCallback = NoOpErrorListener.INSTANCE;
    this.successCallback = NoOpResponseHandler.INSTANCE;
  }
}
