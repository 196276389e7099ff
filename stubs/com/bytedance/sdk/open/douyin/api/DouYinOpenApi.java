// Stand-in for the ByteDance DouYin open SDK (com.bytedance.sdk.open), not served here. The stand-in DouYin is "installed";
// a share is answered, when its result intent comes back, as a user who cancelled unless a test sets
// nextErrorCode.
package com.bytedance.sdk.open.douyin.api;

import android.content.Intent;

import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler;
import com.bytedance.sdk.open.aweme.share.Share;

import java.util.ArrayList;
import java.util.List;

public class DouYinOpenApi {
    public static int nextErrorCode = -2;
    static final List<Share.Request> pending = new ArrayList<>();

    public final String clientKey;

    public DouYinOpenApi(String clientKey) {
        this.clientKey = clientKey;
    }

    public boolean isAppInstalled() {
        return true;
    }

    public boolean share(Share.Request request) {
        if (request == null || request.imagePaths.isEmpty() && request.videoPaths.isEmpty()) {
            return false;
        }
        pending.add(request);
        return true;
    }

    public boolean handleIntent(Intent intent, IApiEventHandler handler) {
        if (intent == null || pending.isEmpty()) {
            if (handler != null) {
                handler.onErrorIntent(intent);
            }
            return false;
        }
        Share.Response response = new Share.Response();
        response.state = pending.remove(0).state;
        response.errorCode = nextErrorCode;
        response.errorMsg = nextErrorCode == -2 ? "cancel" : null;
        handler.onResp(response);
        return true;
    }
}
