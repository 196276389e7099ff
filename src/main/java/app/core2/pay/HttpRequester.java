package app.core2.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.netease.nepaggregate.sdk.open.NEPAggregatePayResult.PayCode;

import java.util.Map;

import app.payment.PayResultListener;

/**
 * Pays an order through the pay SDK that its pay key names ("aliPay": Alipay's PayTask, run off
 * the main thread) and reports the aggregate pay code on the main thread: 2000 paid, 4004
 * cancelled, 4005 failed, 4008 for a pay key with no SDK.
 */
public final class HttpRequester {
    public void pay(final Activity activity, String payKey, final String bizData, final PayResultListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        if (!"aliPay".equals(payKey)) {
            main.post(() -> listener.onPayResult(PayCode.UNKNOWN.getPayCode(), payKey));
            return;
        }
        new Thread(() -> {
            Map<String, String> result = new PayTask(activity).payV2(bizData, true);
            String status = result.get("resultStatus");
            PayCode code = "9000".equals(status) ? PayCode.SUCCESS : "6001".equals(status) ? PayCode.FAIL_CANCEL : PayCode.ERROR_FAIL;
            main.post(() -> listener.onPayResult(code.getPayCode(), result.get("memo")));
        }, "alipay").start();
    }
}
