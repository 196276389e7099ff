/*
 * Bridges an image download to a DouYin share. On success, the file goes to
 * DouyinHolder.shareImage with the stored api. On failure, the download's message is reported
 * through notifyResult as an error, which ends that share.
 */
package app.cloud.game.core.enhance.share;

import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;
import com.netease.android.zennorio.enhance.share.ShareStruct;

import java.io.File;

public class DouyinImageCallback implements ShareStruct.ResultCallback<File> {
    public final DouyinHolder douyin;
    public final DouYinOpenApi api;

    public DouyinImageCallback(DouyinHolder douyin, DouYinOpenApi api) {
        this.douyin = douyin;
        this.api = api;
    }

    @Override
    public void onSuccess(File file) {
        douyin.shareImage(api, file);
    }

    @Override
    public void onFailure(int errorCode, String errorMsg) {
        douyin.notifyResult("error", errorMsg);
    }
}
