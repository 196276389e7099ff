// Stand-in for the account SDK's carrier one-pass (one-tap) login. No carrier SDK is here: it is
// not supported, and a started check reports no one-pass keys.
package com.netease.mpay.task;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class OnePassLogin {
    private final Callback callback;

    public OnePassLogin(Context context, String gameId, int loginType, Callback callback) {
        this.callback = callback;
    }

    public static boolean isSupported(Context context, String gameId) {
        return false;
    }

    public void start(boolean oneKeyLogin, boolean silent) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(false, null, null);
            }
        });
    }

    public interface Callback {
        void onResult(boolean isOneKeyLogin, String verifyKey, String tokenName);
    }
}
