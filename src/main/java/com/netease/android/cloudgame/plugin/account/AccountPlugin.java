package com.netease.android.cloudgame.plugin.account;

import android.text.TextUtils;

import com.netease.android.zennorio.network.SimpleHttp;
import com.netease.android.zennorio.plugin.export.data.UserInfoResponse;

import app.data.entity.AccountKeyValue;
import app.service.api.MiniProvider;
import app.service.api.ResultCallback;
import com.netease.android.zennorio.db.AccountKey;
import com.netease.android.zennorio.db.CacheDataBase;

import app.core.service.user.UserService;
import app.network.RuntimeEnv;
import app.service.api.AccountService;
import app.service.api.ServiceListener;
import app.session.SessionManager;
import app.xlog.NcgLog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The account service ("account"): follows the session SessionManager keeps, tells the listeners
 * when the signed-in account changes, and fetches the account's info.
 */
public final class AccountPlugin implements AccountService, UserService, MiniProvider {
    public final String tag = "AccountPlugin";
    public final List<ServiceListener> listeners = new CopyOnWriteArrayList<>();
    /** The uid the listeners were last told about; empty while signed out. */
    public String currentUid = "";
    public UserInfoResponse userInfo;
    public final MiniProvider.AccountState accountState = new MiniProvider.AccountState();

    /** The application's own listener (AppCore) goes first, so it sets up before the screens. */
    public void onApplicationCreate(ServiceListener listener, boolean first) {
        if (first) {
            listeners.add(0, listener);
        } else {
            listeners.add(listener);
        }
    }

    /** After privacy consent: a stored session signs its account in. */
    @Override
    public void initAccount() {
        flush();
    }

    @Override
    public void initGuest() {
        currentUid = "";
        userInfo = null;
        accountState.userInfo.postValue(userInfo);
    }

    @Override
    public boolean isLoggedIn() {
        return SessionManager.getInstance().isLoggedIn();
    }

    @Override
    public boolean isGuest() {
        return !isLoggedIn();
    }

    @Override
    public boolean checkAccount(AccountKey key, boolean defaultValue) {
        String value = getStoredToken(key);
        return value == null ? defaultValue : Boolean.parseBoolean(value) || "1".equals(value);
    }

    @Override
    public int getAccountStatus(AccountKey key, int defaultValue) {
        try {
            return Integer.parseInt(getStoredToken(key));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** The value stored for key in the signed-in account's database, or null. */
    @Override
    public String getStoredToken(AccountKey key) {
        CacheDataBase database = CacheDataBase.instance;
        AccountKeyValue row = database == null || !database.opened ? null : database.accountDao().findByKey(key.name());
        return row == null ? null : row.accountValue;
    }

    @Override
    public void queryUid(ResultCallback<String> callback) {
        callback.onResult(getCurrentUid());
    }

    @Override
    public String getCurrentUid() {
        return SessionManager.getInstance().getUid();
    }

    /** With notify set, a listener added while signed in hears of the account at once. */
    @Override
    public void registerListener(ServiceListener listener, boolean notify) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        if (notify && !TextUtils.isEmpty(currentUid)) {
            listener.accountLogin(currentUid);
        }
    }

    @Override
    public void unregisterListener(ServiceListener listener) {
        listeners.remove(listener);
    }

    /** Takes up the session SessionManager holds now: a new uid signs in, none signs out. */
    @Override
    public void flush() {
        String uid = SessionManager.getInstance().isLoggedIn() ? SessionManager.getInstance().getUid() : "";
        if (uid.equals(currentUid)) {
            return;
        }
        if (!TextUtils.isEmpty(currentUid)) {
            notifyLogout();
        }
        if (!TextUtils.isEmpty(uid)) {
            notifyLogin(uid);
        }
    }

    /** Drops what is cached of the account and takes up the stored session again. */
    @Override
    public void clearSession() {
        userInfo = null;
        accountState.userInfo.postValue(userInfo);
        flush();
    }

    /** Forgets the stored session, then tells the listeners. */
    @Override
    public void logout() {
        if (TextUtils.isEmpty(currentUid) && !isLoggedIn()) {
            return;
        }
        SessionManager.getInstance().prefs.edit().remove("UID").remove("TOKEN").remove("Full_Encrypt").commit();
        notifyLogout();
    }

    /** GET /api/v2/users/@me; the answer is kept as the current account's info. */
    @Override
    public void fetchUserInfo(SimpleHttp.SuccessCallback success, SimpleHttp.ErrorCallback error) {
        SimpleHttp.GetRequest<UserInfoResponse> request = new SimpleHttp.GetRequest<UserInfoResponse>(
                RuntimeEnv.buildUrl("/api/v2/users/@me")) {
        };
        request.successCallback = response -> {
            userInfo = response;
            accountState.userInfo.postValue(userInfo);
            // The user center reads the account from the account's database.
            CacheDataBase database = CacheDataBase.instance;
            if (database != null && database.opened) {
                database.accountDao().insert(new AccountKeyValue(AccountKey.ACCOUNT_NAME.name(), response.phone));
                database.accountDao().insert(new AccountKeyValue(AccountKey.IS_VIP.name(), String.valueOf(response.isVip())));
                database.accountDao().insert(new AccountKeyValue(AccountKey.IS_MINI_VIP.name(), String.valueOf(response.isMiniVip())));
                database.accountDao().insert(new AccountKeyValue(AccountKey.VIP_EXPIRE_DATE.name(), response.getMenuVipShortInfoMobile()));
                database.accountDao().insert(new AccountKeyValue(AccountKey.MOBILE_FREE_TIME_LEFT.name(), String.valueOf(response.free_time_left)));
            }
            if (success != null) {
                success.onSuccess(response);
            }
        };
        request.errorCallback = error;
        SimpleHttp.instance.runOnPool(request);
    }

    /** Asks the back end to text a verify code to the phone (for binding it to the account). */
    @Override
    public void fetchToken(String phone, SimpleHttp.ErrorCallback error, SimpleHttp.SuccessCallback<String> success) {
        SimpleHttp.PostRequest<String> request = new SimpleHttp.PostRequest<String>(
                RuntimeEnv.buildUrl("/api/v2/micro_user_account/captcha")) {
        };
        request.params.put("phone", phone);
        request.successCallback = success;
        request.errorCallback = error;
        SimpleHttp.instance.runOnPool(request);
    }

    private void notifyLogin(String uid) {
        NcgLog.infoObjects(tag, "login", uid);
        currentUid = uid;
        for (ServiceListener listener : listeners) {
            listener.onLoginSuccess();
            listener.accountLogin(uid);
            listener.onLogin(uid);
            listener.onUserChanged(uid);
            listener.onUserIdChanged(uid);
        }
    }

    private void notifyLogout() {
        NcgLog.infoObjects(tag, "logout", currentUid);
        currentUid = "";
        userInfo = null;
        accountState.userInfo.postValue(userInfo);
        for (ServiceListener listener : listeners) {
            listener.onLoginSuccess();
            listener.accountLogout();
            listener.onLogout();
            listener.onUserChanged("");
            listener.onUserIdChanged("");
        }
    }

    @Override
    public MiniProvider.AccountState getAccountState() {
        return accountState;
    }
}
