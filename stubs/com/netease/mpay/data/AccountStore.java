// Stand-in for the account SDK's per-game account store of the account-list screens. Nothing signs
// in through the stand-in, so it holds no accounts; the config has nothing switched on.
package com.netease.mpay.data;

import android.content.Context;

import com.netease.mpay.data.model.GameConfig;
import com.netease.mpay.data.model.ShareLoginData;

public class AccountStore {
    public AccountStore(Context context, String gameId) {
    }

    public AccountDao getAccountDao() {
        return new AccountDao();
    }

    public ConfigDao getConfigDao() {
        return new ConfigDao();
    }

    public static class AccountDao {
        public ShareLoginData loadAll() {
            return new ShareLoginData();
        }

        public ShareLoginData load(boolean loginAppId) {
            return new ShareLoginData();
        }

        public void invalidate(String accountId, String channel) {
        }
    }

    public static class ConfigDao {
        public GameConfig load() {
            return new GameConfig();
        }
    }
}
