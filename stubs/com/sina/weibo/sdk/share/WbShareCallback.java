// Stand-in for the Weibo share SDK (com.sina.weibo.sdk), not served here: the share result listener.
package com.sina.weibo.sdk.share;

import com.sina.weibo.sdk.common.UiError;

public interface WbShareCallback {
    void onComplete();

    void onError(UiError error);

    void onCancel();
}
