/*
 * Receives the outcome of a QQ share from the Tencent SDK and turns complete, error and cancel
 * into one ShareResult with status OK, error or cancel under the channel given at construction. It
 * then clears the pending share's listener field so the finished listener is no longer held there.
 */
package app.share.ui;

import com.netease.xy3dminicg.R;
import com.netease.android.zennorio.enhance.share.ShareImpl;
import com.netease.android.zennorio.enhance.share.ShareStruct;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import app.xlog.NcgLog;

import app.gaming.keymap.ExtFunctionsKt;

public class QqShareListener implements IUiListener {
    public final ShareImpl.QQShare pendingShare;
    public final ShareStruct.ShareListener callback;
    public final String channel;
    public QqShareListener(ShareImpl.QQShare qqShare, ShareStruct.ShareListener callback, String channel) {
        this.pendingShare = qqShare;
        this.callback = callback;
        this.channel = channel;
    }

    /**
     * The pending share's listener is cleared even when there is no callback; pendingShare must
     * not be null or this throws.
     */
    public final void finish(String result,String error) {
        if (callback != null) {
            callback.onResult(new ShareStruct.ShareResult(result,channel,error));
        }
        pendingShare.listener = null;
    }

    @Override
    public void onComplete(Object o) {
        finish("OK","");
        ExtFunctionsKt.showToastRes(R.string.enhance_share_success);
    }

    @Override
    public void onError(UiError uiError) {
        finish("error",uiError==null?"":uiError.errorMessage);
    }

    @Override
    public void onCancel() {
        finish("cancel","");
    }

    @Override
    public void onWarning(int i) {
        // Warnings are only logged with their code; they produce no result and leave the listener
        // attached.
        NcgLog.errorObjects("ShareImpl", "qq-share", i);
    }
}
