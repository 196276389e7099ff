// Stand-in for the account SDK's login config loader. There is no SDK server config here, so the
// loaded config is empty.
package com.netease.mpay.storage.loader;

import android.content.Context;

import com.netease.mpay.storage.model.LoginConfig;

public class LoginConfigLoader {
    public LoginConfigLoader(Context context) {
    }

    public LoginConfig load() {
        return new LoginConfig();
    }
}
