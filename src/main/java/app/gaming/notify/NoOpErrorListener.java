/*
 * Singleton HTTP error callback that ignores every error code and message.
 */
package app.gaming.notify;

import com.netease.android.zennorio.network.SimpleHttp;

public enum NoOpErrorListener implements SimpleHttp.ErrorCallback {
  INSTANCE;

  @Override
  public final void onError(int code, String message) {
    // Do nothing.
  }
}
