// Stand-in for Tencent's QQ open SDK (com.tencent.tauth), not served here. The stand-in QQ is
// "installed"; each share is answered on the main thread as a user who cancelled, unless a test sets
// nextAnswer ("OK", "cancel" or an error message).
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class Tencent {
    public static String nextAnswer = "cancel";

    public final String appId;
    public final String authority;
    public Bundle lastShare;

    private Tencent(String appId, String authority) {
        this.appId = appId;
        this.authority = authority;
    }

    public static Tencent createInstance(String appId, Context context, String authority) {
        return new Tencent(appId, authority);
    }

    public boolean isQQInstalled(Context context) {
        return true;
    }

    public static boolean isSupportPushToQZone(Context context) {
        return true;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        lastShare = new Bundle(params);
        final String answer = nextAnswer;
        new Handler(Looper.getMainLooper()).post(() -> answer(answer, listener));
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        // Results of the stand-in are delivered by shareToQQ itself; no intent carries one.
        return false;
    }

    private static void answer(String answer, IUiListener listener) {
        if (listener == null) {
            return;
        }
        if ("OK".equals(answer)) {
            listener.onComplete(new Object());
        } else if ("cancel".equals(answer)) {
            listener.onCancel();
        } else {
            listener.onError(new UiError(-1, answer, null));
        }
    }
}
