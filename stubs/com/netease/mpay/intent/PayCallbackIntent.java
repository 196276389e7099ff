// Stand-in for the account SDK's pay parameters that carry the caller's payment callback.
package com.netease.mpay.intent;

import com.netease.mpay.PaymentCallback;

public class PayCallbackIntent extends IntentBase {
    public PaymentCallback callback;
}
