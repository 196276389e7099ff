// Stand-in for the Weibo share SDK (com.sina.weibo.sdk), not served here. The stand-in Weibo is "installed";
// a shared post is answered, when its result intent comes back, as a user who cancelled unless a
// test sets nextAnswer ("OK", "cancel" or an error message).
package com.sina.weibo.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.share.WbShareCallback;

import java.util.ArrayList;
import java.util.List;

public class IWBAPI {
    public static String nextAnswer = "cancel";

    public AuthInfo authInfo;
    public boolean loggerEnabled;
    public final List<WeiboMultiMessage> sent = new ArrayList<>();

    public void registerApp(Context context, AuthInfo authInfo) {
        this.authInfo = authInfo;
    }

    public void setLoggerEnable(boolean enable) {
        loggerEnabled = enable;
    }

    public boolean isWBAppInstalled() {
        return true;
    }

    public void shareMessage(Activity activity, WeiboMultiMessage message, boolean clientOnly) {
        if (authInfo != null && message != null) {
            sent.add(message);
        }
    }

    public void doResultIntent(Intent data, WbShareCallback callback) {
        if (sent.isEmpty() || callback == null) {
            return;
        }
        sent.remove(0);
        if ("OK".equals(nextAnswer)) {
            callback.onComplete();
        } else if ("cancel".equals(nextAnswer)) {
            callback.onCancel();
        } else {
            callback.onError(new UiError(-1, nextAnswer, null));
        }
    }
}
