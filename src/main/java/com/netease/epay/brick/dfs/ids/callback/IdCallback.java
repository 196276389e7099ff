package com.netease.epay.brick.dfs.ids.callback;

/**
 * ID 获取结果回调
 */
public interface IdCallback {
    /**
     * 回调成功
     * @param id
     * */
    void onSuccess(String id);
    /**
     * 回调失败
     * @param error
     */
    void onError(Exception error);
}
