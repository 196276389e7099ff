// Stand-in for the account SDK's account and password login. There is no SDK server here: run, it signs the typed
// account in with a new session token, through its callback on the main thread.
package com.netease.mpay.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.netease.mpay.server.response.UnionLoginResponse;

import java.util.UUID;

public class PasswordLoginTask {
    private final BaseLoginTask.LoginCallback callback;
    private final String account;

    public PasswordLoginTask(Context context, String gameId, String channel, Bundle extras, String account, String encryptedPassword, BaseLoginTask.LoginCallback callback) {
        this.callback = callback;
        this.account = account;
    }

    public void execute() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                UnionLoginResponse response = new UnionLoginResponse();
                response.uid = account;
                response.loginType = 1;
                callback.onLoginSuccess(UUID.randomUUID().toString(), response);
            }
        });
    }
}
