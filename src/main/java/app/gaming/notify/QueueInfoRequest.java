/*
 * A GET request for game info. Success copies coinOnly into the owner's tipShown. Both success and
 * failure then fetch recharge data for the owner, with the owner's refresh as the follow-up.
 */
package app.gaming.notify;

import com.netease.android.zennorio.network.SimpleHttp;

import app.session.model.GameInfo;

public class QueueInfoRequest extends SimpleHttp.GetRequest<GameInfo> {
  public final PaymentBallHandler owner;

  public QueueInfoRequest(final PaymentBallHandler owner, final String url) {
    super(url);
    this.owner = owner;
    this.successCallback = this::onQueueInfo;
    // A failure leaves tipShown unchanged but still fetches recharge data.
    this.errorCallback = (code, msg) -> PaymentBallHandler.fetchRechargeFor(owner, () -> owner.refresh());
  }

  public void onQueueInfo(final GameInfo response) {
    this.owner.tipShown = response.coinOnly;
    PaymentBallHandler.fetchRechargeFor(owner, () -> owner.refresh());
  }
}
