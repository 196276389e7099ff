// Stand-in for the payment-confirmation SDK's API. There is no pay-confirm server here: a pay-code
// lookup fails.
package com.netease.payconfirm;

import android.os.Handler;
import android.os.Looper;

public class ConfirmApi {
    private static final ConfirmApi instance = new ConfirmApi();

    public static ConfirmApi getInstance() {
        return instance;
    }

    public void getQrCodeInfo(final String qrCode, final ConfirmApiCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onFailed(-1, "pay confirm service unavailable");
            }
        });
    }
}
