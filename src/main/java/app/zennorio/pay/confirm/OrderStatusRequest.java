/*
 * GET request typed to return a PayOrder; the string argument goes to the SimpleHttp.GetRequest
 * constructor.
 */
package app.zennorio.pay.confirm;

import com.netease.android.zennorio.network.SimpleHttp;

import app.session.model.PayOrder;
import app.session.model.PayResult;

public final class OrderStatusRequest extends SimpleHttp.GetRequest<PayOrder> {
    public OrderStatusRequest(PayResult orderInfo, String str) {
        super(str);
    }
}
