// Stand-in for the account SDK's server-call callback and its error codes.
package com.netease.mpay.task.api;

public interface ApiCallback<T> {
    void onError(ApiErrorCode errorCode, String message);

    void onResponse(T response);

    enum ApiErrorCode {
        ERR_NETWORK,
        ERR_LOGOUT,
        ERR_ACCOUNT_IN_DELETION,
        ERR_ACCOUNT_HAS_BEEN_DELETED
    }
}
