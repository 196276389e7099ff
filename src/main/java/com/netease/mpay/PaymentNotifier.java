/*
 * Reports a payment outcome to the UI and the caller. Each notify method fixes a numeric code and
 * a PaymentResult: success 0, failure 1, unknown 2, logout 3, cancel 4. All of them go through
 * notifyResult. notifyResult logs the result per channel when the intent is a PayIntent, then
 * sends a PayResultIntent to the activity. Last, it calls the PayCallbackIntent's callback, if
 * there is one.
 */
package com.netease.mpay;

import android.app.Activity;
import android.text.TextUtils;

import com.netease.mpay.intent.IntentBase;
import com.netease.mpay.intent.PayCallbackIntent;
import com.netease.mpay.intent.PayIntent;
import com.netease.mpay.intent.PayResultIntent;
import com.netease.mpay.server.response.OrderInit;
import com.netease.mpay.widget.WidgetUtils;

public class PaymentNotifier {
    private Activity request;
    private IntentBase intent;

    public PaymentNotifier(Activity request, IntentBase intent) {
        this.request = request;
        this.intent = intent;
    }

    /**
     * Logs only the four channel types listed below. An empty type returns early, and any other
     * type maps to -1 and logs nothing.
     */
    private void reportChannelResult(OrderInit.PayChannel channel, PaymentResult result) {
        String channelType = channel.type;

        if (TextUtils.isEmpty(channelType)) {
            return;
        }

        final String CHANNEL_WX = "weixinpay";
        final String CHANNEL_NET_CARD = "bankcard";
        final String CHANNEL_HUABEI_FUQI = "huabei";
        final String CHANNEL_TENPAY = "tenpay";

        int channelIntType = 0;

        final int CHANNEL_TYPE_NETCARD = 0;
        final int CHANNEL_TYPE_HUABEI = 1;
        final int CHANNEL_TYPE_WX = 2;
        final int CHANNEL_TYPE_TENPAY = 3;
        switch (channelType) {
            case CHANNEL_NET_CARD:
                channelIntType = CHANNEL_TYPE_NETCARD;
                break;
            case CHANNEL_HUABEI_FUQI:
                channelIntType = CHANNEL_TYPE_HUABEI;
                break;
            case CHANNEL_WX:
                channelIntType = CHANNEL_TYPE_WX;
                break;
            case CHANNEL_TENPAY:
                channelIntType = CHANNEL_TYPE_TENPAY;
                break;
            default:
                channelIntType = -1;
                break;
        }

        if (channelIntType == CHANNEL_TYPE_NETCARD ||
                channelIntType == CHANNEL_TYPE_HUABEI ||
                channelIntType == CHANNEL_TYPE_WX ||
                channelIntType == CHANNEL_TYPE_TENPAY) {
            // A success is logged as "success". PAY_CHANNEL_UNKNOWN is logged as "unknown", and
            // every other result as "fail" with its code and message. Example: channel "tenpay"
            // with USER_CANCEL logs a "fail" error.
            if (result.isSuccess()) {
                WidgetUtils.logPayResult(request,
                        channelType,
                        "success");
            } else {
                if (PaymentResult.PAY_CHANNEL_UNKNOWN == result) {
                    WidgetUtils.logPayError(request, channelType, "unknown", result.getCode(), result.getMessage());
                } else {
                    WidgetUtils.logPayError(request, channelType, "fail", result.getCode(), result.getMessage());
                }
            }

        }

    }

    public void notifySuccess(PayResultIntent.PayFrom payFrom) {
        this.notifyResult(payFrom, 0, PaymentResult.SUCCESS, null);
    }

    /**
     * payChannel stays null when the intent is not a PayIntent, and the null still travels in the
     * PayResultIntent. A null paymentResult skips the channel logging but is still sent.
     */
    public void notifyResult(PayResultIntent.PayFrom payFrom, int code, PaymentResult paymentResult, String message) {
        PaymentCallback callback = null;
        OrderInit.PayChannel payChannel = null;

        if (intent instanceof PayIntent) {
            PayIntent payIntent = (PayIntent) intent;
            payChannel = payIntent.payChannel;
            if (null != paymentResult) {
                reportChannelResult(payChannel, paymentResult);
            }
        }

        if (intent instanceof PayCallbackIntent) {
            PayCallbackIntent aliIntent = (PayCallbackIntent) intent;
            callback = aliIntent.callback;
        }

        // The result intent is sent before the callback runs, so the activity receives it first.
        new PayResultIntent(payFrom, code, paymentResult, message, payChannel).send(request);

        if (callback != null) {
            callback.onFinish(code, paymentResult);
        }
    }

    public void notifyFailure(PayResultIntent.PayFrom payFrom, String message) {
        this.notifyResult(payFrom, 1, PaymentResult.PAY_CHANNEL_ERROR, message);
    }

    public void notifyCancel(PayResultIntent.PayFrom payFrom) {
        this.notifyResult(payFrom, 4, PaymentResult.USER_CANCEL, null);
    }

    public void notifyLogout(PayResultIntent.PayFrom payFrom, String message) {
        this.notifyResult(payFrom, 3, PaymentResult.USER_LOGOUT, message);
    }

    public void notifyUnknownError(PayResultIntent.PayFrom payFrom) {
        this.notifyResult(payFrom, 2, PaymentResult.PAY_CHANNEL_UNKNOWN, null);
    }

}
