// Stand-in for the account SDK's server-call callback of the scan-code pages, with its error codes.
package com.netease.mpay.task.callback;

public interface ApiCallback<T> {
    void onError(ApiErrorCode code, String message);

    void onSuccess(T data);

    enum ApiErrorCode {
        ERR_NETWORK,
        ERR_LOGOUT
    }
}
