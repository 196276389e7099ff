// Stand-in for the payment-confirmation SDK's callback.
package com.netease.payconfirm;

public interface ConfirmApiCallback {
    void onFailed(int code, String message);

    void onSuccess(PayQrCodeInfo info);
}
