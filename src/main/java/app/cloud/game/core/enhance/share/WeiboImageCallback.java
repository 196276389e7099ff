/*
 * Bridges an image download to a Weibo share. On success, the file and the stored activity go to
 * WeiboHolder.shareImage. On failure, only the message reaches reportError, and the error code is
 * dropped.
 */
package app.cloud.game.core.enhance.share;

import android.app.Activity;

import com.netease.android.zennorio.enhance.share.ShareStruct;

import java.io.File;

import app.share.ui.WeiboHolder;

public class WeiboImageCallback implements ShareStruct.ResultCallback<File> {
    public final WeiboHolder weibo;
    public final Activity activity;

    public WeiboImageCallback(WeiboHolder weibo, Activity activity) {
        this.weibo = weibo;
        this.activity = activity;
    }

    @Override
    public void onSuccess(File file) {
        weibo.shareImage(activity, file);
    }

    @Override
    public void onFailure(int errorCode, String errorMsg) {
        weibo.reportError(errorMsg);
    }
}
