// Stand-in for the account SDK's one-pass (carrier one-tap) config store. No carrier SDK is here,
// so the loaded config has no one-pass entries.
package com.netease.mpay.storage.dao;

import android.content.Context;

import com.netease.mpay.storage.model.LoginConfig;

public class OnePassConfigStore {
    public OnePassConfigStore(Context context) {
    }

    public LoginConfig load() {
        return new LoginConfig();
    }
}
