package app.gaming.notify;

import com.netease.android.zennorio.network.SimpleHttp;

import app.session.model.GameInfo;

/**
 * A success callback that casts the response to GameInfo and forwards it to the gameInfoCallback
 * of the stored event.
 */
public final class ResultForwarder implements SimpleHttp.SuccessCallback {
  public final PaymentBallHandler.GameInfoEvent listener;

  @Override
  public final void onSuccess(Object response) {
    // A response of any other type fails the cast.
    this.listener.gameInfoCallback.onGameInfo((GameInfo) response);
  }

  public ResultForwarder(final PaymentBallHandler.GameInfoEvent listener) {
    this.listener = listener;
  }
}
