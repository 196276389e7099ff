/*
 * An HTTP error callback that ignores every error, shared through its single private-constructed
 * instance.
 */
package app.gaming.notify;

import com.netease.android.zennorio.network.SimpleHttp;

public final class NoOpHttpErrorListener implements SimpleHttp.ErrorCallback {
  public static final NoOpHttpErrorListener INSTANCE = new NoOpHttpErrorListener();

  private NoOpHttpErrorListener() {

  }

  @Override
  public final void onError(int code, String msg) {
  }
}
