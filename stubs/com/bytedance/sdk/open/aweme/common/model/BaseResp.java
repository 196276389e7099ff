// Stand-in for the ByteDance DouYin open SDK (com.bytedance.sdk.open), not served here: DouYin's answer; errorCode 0 is
// success, -2 a user who cancelled.
package com.bytedance.sdk.open.aweme.common.model;

public abstract class BaseResp {
    public int errorCode;
    public String errorMsg;

    public abstract int getType();

    public boolean isSuccess() {
        return errorCode == 0;
    }

    public boolean isCancel() {
        return errorCode == -2;
    }
}
