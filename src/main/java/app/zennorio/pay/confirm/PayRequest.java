/*
 * POST request typed to return a PayResult, built from the one string passed to
 * SimpleHttp.PostRequest.
 */
package app.zennorio.pay.confirm;

import com.netease.android.zennorio.network.SimpleHttp;

import app.session.model.PayResult;

public final class PayRequest extends SimpleHttp.PostRequest<PayResult> {
    public PayRequest(String str) {
        super(str);
    }
}
