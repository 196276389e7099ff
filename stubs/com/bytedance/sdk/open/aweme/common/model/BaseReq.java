// Stand-in for the ByteDance DouYin open SDK (com.bytedance.sdk.open), not served here: a request to DouYin.
package com.bytedance.sdk.open.aweme.common.model;

public abstract class BaseReq {
    public String state;
}
