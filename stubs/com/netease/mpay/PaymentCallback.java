// Stand-in for the account SDK's payment callback.
package com.netease.mpay;

public interface PaymentCallback {
    void onFinish(int code, PaymentResult result);
}
