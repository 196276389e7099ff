/*
 * Delivers QQ wallet payment results to one static PayResultListener. The code that starts a
 * payment sets payCallback; QQPayResultActivity, opened with the result intent, passes that intent
 * to the QQ open API, maps the PayResponse retCode to a PayCode and calls the listener, then
 * clears payCallback and finishes.
 */
package com.netease.android.zennorio.enhance.payment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.tencent.mobileqq.openpay.api.IOpenApi;
import com.tencent.mobileqq.openpay.api.IOpenApiListener;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;
import com.tencent.mobileqq.openpay.data.base.BaseResponse;
import com.tencent.mobileqq.openpay.data.pay.PayResponse;

import app.payment.PayResultListener;

public class QQPaymentImpl {

    /**
     * Written by the payer and read by the result activity, so volatile keeps the write visible
     * across threads; it is reset to null after every handled intent, so each payment must set it
     * again.
     */
    public static volatile PayResultListener payCallback;

    /**
     * Each constant pairs the numeric code and the description handed to onPayResult; QQ results
     * use only SUCCESS, ERROR_PARAMETER, FAIL_CANCEL, ERROR_FAIL and UNKNOWN.
     */
    public enum PayCode {
        SUCCESS(2000, "支付成功"),
        ERROR_JSON(4001, "json数据解析失败"),
        ERROR_PARAMETER(4002, "参数错误"),
        ERROR_CHANNEL(4003, "错误支付方式"),
        FAIL_CANCEL(4004, "取消支付"),
        ERROR_FAIL(4005, "支付失败"),
        ERROR_WX_NOT_INSTALL(4006, "微信未安装"),
        ERROR_WX_NOT_SUPPORT_PAY(4007, "微信版本不支持"),
        UNKNOWN(4008, "结果未知"),
        ERROR_QQ_NOT_INSTALL(5001, "QQ未安装"), ERROR_QQ_NOT_SUPPORT_PAY(5002, "QQ版本不支持");
        public int payCode;
        public String payDesc;

        PayCode(int payCode, String payDesc) {
            this.payCode = payCode;
            this.payDesc = payDesc;
        }

        public int getPayCode() {
            return payCode;
        }

        public String getPayDesc() {
            return payDesc;
        }
    }

    public static class QQPayResultActivity extends Activity implements IOpenApiListener {

        @Nullable
        public IOpenApi openApi;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            openApi = OpenApiFactory.getInstance(this, "YOUR_QQ_APP_ID");
            handleResultIntent(getIntent());
        }

        @Override
        public void onNewIntent(Intent intent) {
            super.onNewIntent(intent);
            // setIntent keeps getIntent in step with the newest result intent before it is
            // handled.
            setIntent(intent);

            handleResultIntent(intent);
        }


        @UiThread
        public final void handleResultIntent(Intent intent) {
            // A null API from onCreate is requested from the factory again before use.
            if (openApi == null) {
                openApi = OpenApiFactory.getInstance(this, "YOUR_QQ_APP_ID");
            }
            // If the SDK does not accept the intent, a waiting listener still gets UNKNOWN (4008)
            // rather than no answer.
            if (!openApi.handleIntent(intent, this) && payCallback != null) {
                payCallback.onPayResult(PayCode.UNKNOWN.getPayCode(), PayCode.UNKNOWN.getPayDesc());
            }
            // Clearing happens after handleIntent, so a response delivered to onOpenResponse
            // during that call still finds the listener, and any later intent finds none.
            payCallback = null;
            finish();
        }

        @Override
        public void onOpenResponse(BaseResponse baseResponse) {
            if (payCallback == null) {
                return;
            }
            if (!(baseResponse instanceof PayResponse)) {
                payCallback.onPayResult(PayCode.UNKNOWN.getPayCode(), PayCode.UNKNOWN.getPayDesc());
                return;
            }
            PayResponse resp = (PayResponse) baseResponse;
            if (resp.isSuccess()) {
                payCallback.onPayResult(PayCode.SUCCESS.getPayCode(), PayCode.SUCCESS.getPayDesc());
            } else {
                // Failed responses map by retCode: -100 and -6 through -2 give ERROR_FAIL (4005),
                // -101 gives ERROR_PARAMETER (4002), -1 gives FAIL_CANCEL (4004), and anything
                // else gives UNKNOWN (4008). For example, retCode -3 reaches the listener as 4005.
                switch (resp.retCode) {
                    case -100:
                    case -6:
                    case -5:
                    case -4:
                    case -3:
                    case -2:
                        payCallback.onPayResult(PayCode.ERROR_FAIL.getPayCode(), PayCode.ERROR_FAIL.getPayDesc());
                        return;
                    case -101:
                        payCallback.onPayResult(PayCode.ERROR_PARAMETER.getPayCode(), PayCode.ERROR_PARAMETER.getPayDesc());
                        return;
                    case -1:
                        payCallback.onPayResult(PayCode.FAIL_CANCEL.getPayCode(), PayCode.FAIL_CANCEL.getPayDesc());
                        return;
                    default:
                        payCallback.onPayResult(PayCode.UNKNOWN.getPayCode(), PayCode.UNKNOWN.getPayDesc());
                }
            }
        }
    }

}
