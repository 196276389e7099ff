// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk), not served here. The stand-in WeChat is
// "installed" and answers every request as a user who cancelled, unless a test sets nextErrCode.
package com.tencent.mm.opensdk.openapi;

import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import java.util.ArrayList;
import java.util.List;

public class IWXAPI {
    /** The errCode of the next answer; only a test sets anything else. */
    public static int nextErrCode = BaseResp.ErrCode.ERR_USER_CANCEL;

    public final String appId;
    public boolean registered;
    public final List<BaseReq> sent = new ArrayList<>();

    IWXAPI(String appId) {
        this.appId = appId;
    }

    public boolean registerApp(String appId) {
        registered = appId != null && appId.equals(this.appId);
        return registered;
    }

    public boolean isWXAppInstalled() {
        return true;
    }

    public int getWXAppSupportAPI() {
        return 0;
    }

    public boolean sendReq(BaseReq req) {
        if (!registered || req == null) {
            return false;
        }
        sent.add(req);
        return true;
    }

    /** Answers the oldest request sent and not yet answered; false when none waits. */
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        if (sent.isEmpty() || handler == null) {
            return false;
        }
        BaseResp resp = new BaseResp();
        resp.transaction = sent.remove(0).transaction;
        resp.errCode = nextErrCode;
        handler.onResp(resp);
        return true;
    }
}
