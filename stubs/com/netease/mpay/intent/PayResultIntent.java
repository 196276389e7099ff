// Stand-in for the account SDK's payment result sent back to the pay screen's caller.
package com.netease.mpay.intent;

import android.app.Activity;

import com.netease.mpay.PaymentResult;
import com.netease.mpay.server.response.OrderInit;

public class PayResultIntent extends ActivityResultData {
    public final PayFrom payFrom;
    public final int code;
    public final PaymentResult result;
    public final String message;
    public final OrderInit.PayChannel payChannel;

    public PayResultIntent(PayFrom payFrom, int code, PaymentResult result, String message, OrderInit.PayChannel payChannel) {
        this.payFrom = payFrom;
        this.code = code;
        this.result = result;
        this.message = message;
        this.payChannel = payChannel;
        this.resultCode = null != result && result.isSuccess() ? Activity.RESULT_OK : Activity.RESULT_CANCELED;
    }

    public enum PayFrom {
    }
}
