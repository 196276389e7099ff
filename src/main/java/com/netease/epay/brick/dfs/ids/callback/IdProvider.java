package com.netease.epay.brick.dfs.ids.callback;

/**
 * Supplies one ID through IdCallback. isSupported reports whether requestId is usable.
 */
public interface IdProvider {
    /**
     * 请求一次ID
     *
     * @param idCallback
     */
    void requestId(IdCallback idCallback);

    /**
     * 是否支持
     *
     * @return 是否支持
     */
    boolean isSupported();
}
