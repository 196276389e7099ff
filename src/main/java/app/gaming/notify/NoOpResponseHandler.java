/*
 * Singleton success callback that discards any response, for requests whose result is not used.
 */
package app.gaming.notify;

import com.netease.android.zennorio.network.SimpleHttp;

public enum NoOpResponseHandler implements SimpleHttp.SuccessCallback {
  INSTANCE;

  @Override
  public final void onSuccess(Object response) {
    // Do nothing.
  }
}
