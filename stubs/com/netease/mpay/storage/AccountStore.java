// Stand-in for the account SDK's per-game store of accounts, sessions and config. Nothing signs in
// through the stand-in, so it holds no accounts or sessions; the privacy choice is kept in the
// game's preferences.
package com.netease.mpay.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.netease.mpay.storage.model.Account;
import com.netease.mpay.storage.model.AccountRecord;
import com.netease.mpay.storage.model.GameConfig;
import com.netease.mpay.storage.model.LoginSession;
import com.netease.mpay.storage.model.PrivacySetting;
import com.netease.mpay.storage.model.ShareLoginData;

public class AccountStore {
    private final SharedPreferences prefs;

    public AccountStore(Context context, String gameId) {
        prefs = context.getSharedPreferences("netease_mpay_" + gameId, Context.MODE_PRIVATE);
    }

    public AccountDao accountDao() {
        return new AccountDao();
    }

    public ConfigDao configDao() {
        return new ConfigDao();
    }

    public Records getAccounts() {
        return new Records();
    }

    public Current getCurrent() {
        return new Current();
    }

    public GameConfigs getGameConfigs() {
        return new GameConfigs();
    }

    public class AccountDao {
        public Account getAccount(String uid) {
            return null;
        }

        public Account getCurrentAccount(String channel) {
            return null;
        }

        public Account getLoggedInAccount(String channel) {
            return null;
        }

        public ShareLoginData getShareLoginData(String scope) {
            return new ShareLoginData();
        }

        public void updateLoginState(String uid, String channel) {
            prefs.edit().putString("login_state_" + channel, uid).apply();
        }
    }

    public class ConfigDao {
        public GameConfig getGameConfig() {
            return new GameConfig();
        }

        public PrivacySetting getPrivacySetting() {
            PrivacySetting setting = new PrivacySetting();
            setting.status = prefs.getInt("privacy_status", 0);
            return setting;
        }

        public void savePrivacySetting(PrivacySetting setting) {
            prefs.edit().putInt("privacy_status", setting.status).apply();
        }
    }

    public class Records {
        public AccountRecord findById(String uid) {
            return null;
        }

        public AccountRecord findByType(String type) {
            return null;
        }
    }

    public class Current {
        public LoginSession get() {
            return null;
        }
    }

    public class GameConfigs {
        public GameConfig get() {
            return new GameConfig();
        }
    }
}
