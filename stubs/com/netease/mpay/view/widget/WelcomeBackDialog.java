// Stand-in for the account SDK's "welcome back" notice after a login: shows its text as a toast.
package com.netease.mpay.view.widget;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

public class WelcomeBackDialog {
    private final Context context;

    public WelcomeBackDialog(Context context, String account, String userName, String nickname, Bundle sdkOptions) {
        this.context = context;
    }

    public void show(String accountId, String sessionId, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
