/*
 * Turns the Weibo SDK's share outcome into WeiboHolder results: "OK" with a success toast, "error"
 * with the SDK message (empty when the error is null), or "cancel". The toast shows on every
 * completion, even when the listener was already cleared.
 */
package app.share.ui;

import com.netease.xy3dminicg.R;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.share.WbShareCallback;

import app.gaming.keymap.ExtFunctionsKt;

public class WeiboShareCallback implements WbShareCallback {
    public final WeiboHolder weibo;

    public WeiboShareCallback(WeiboHolder weibo) {
        this.weibo = weibo;
    }

    @Override
    public void onComplete() {
        weibo.notifyResult("OK", "");
        ExtFunctionsKt.showToastRes(R.string.enhance_share_success);
    }

    @Override
    public void onError(UiError error) {
        weibo.notifyResult("error", error == null ? "" : error.errorMessage);
    }

    @Override
    public void onCancel() {
        weibo.notifyResult("cancel", "");
    }
}
