// Stand-in for the account SDK's base of the login tasks: the callback a login task reports to.
package com.netease.mpay.task;

import com.netease.mpay.server.response.UnionLoginResponse;
import com.netease.mpay.task.api.ApiCallback;

public class BaseLoginTask {
    public interface LoginCallback {
        void onError(ApiCallback.ApiErrorCode errorCode, String message);

        void onLoginSuccess(String token, UnionLoginResponse response);
    }
}
