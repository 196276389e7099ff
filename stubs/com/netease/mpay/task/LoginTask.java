// Stand-in for the account SDK's login task: the callback a token check reports to.
package com.netease.mpay.task;

import com.netease.mpay.server.response.MailboxResponse;
import com.netease.mpay.task.api.ApiCallback;

public class LoginTask {
    public interface Callback {
        void onFailure(ApiCallback.ApiErrorCode errorCode, String message);

        void onMailboxRequired(String message, MailboxResponse mailbox);
    }
}
