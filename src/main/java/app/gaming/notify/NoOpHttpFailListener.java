/*
 * An HTTP error callback that ignores every error, shared through its single private-constructed
 * instance.
 */
package app.gaming.notify;

import com.netease.android.zennorio.network.SimpleHttp;

public final class NoOpHttpFailListener implements SimpleHttp.ErrorCallback {
  public static final NoOpHttpFailListener INSTANCE = new NoOpHttpFailListener();

  private NoOpHttpFailListener() {

  }

  @Override
  public final void onError(int code, String msg) {
  }
}
