/*
 * Runs the login screen from creation to exit. onCreate needs a callback and a game id, loads the
 * game config and cached LoginResponse, builds the option list and draws the panel through
 * loadLoginView, or sends a CloseIntent when any of these is missing. loadLoginView reads the
 * current, logged-in and shared accounts into a fresh LoginPanelState, then either starts the
 * single direct login option at once or shows or refreshes the LoginPanel. Panel events come in
 * through PanelCallbacks, which calls onPanelAction, loginExpiredAccount and exitWithResult, and
 * child-activity results arrive through resultListener or onIntentResult.
 */
package com.netease.mpay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.netease.mpay.intent.ActivityResultData;
import com.netease.mpay.intent.BaseIntent;
import com.netease.mpay.intent.CancelResultData;
import com.netease.mpay.intent.CloseIntent;
import com.netease.mpay.intent.ErrorToastIntent;
import com.netease.mpay.intent.LoginIntentParams;
import com.netease.mpay.intent.LoginResultData;
import com.netease.mpay.server.response.LoginOptionGroup;
import com.netease.mpay.server.response.LoginResponse;
import com.netease.mpay.server.response.UnionLoginResponse;
import com.netease.mpay.storage.AccountStore;
import com.netease.mpay.storage.dao.OnePassConfigStore;
import com.netease.mpay.storage.dao.share.ShareLoginFilter;
import com.netease.mpay.storage.dao.share.ShareLoginItem;
import com.netease.mpay.storage.model.Account;
import com.netease.mpay.storage.model.AccountUtils;
import com.netease.mpay.storage.model.GameConfig;
import com.netease.mpay.storage.model.LoginConfig;
import com.netease.mpay.storage.model.ShareLoginData;
import com.netease.mpay.storage.type.LoginTypes;
import com.netease.mpay.task.BaseLoginTask;
import com.netease.mpay.task.SavedAccountLoginTask;
import com.netease.mpay.task.api.ApiCallback;
import com.netease.mpay.view.panel.LoginPanel;
import com.netease.mpay.widget.BroadcastHelper;
import com.netease.mpay.widget.EventTracker;
import com.netease.mpay.widget.LoginCacheSwitch;
import com.netease.mpay.widget.TipDialog;

import java.util.ArrayList;
import java.util.List;

public class LoginController extends BaseLoginController {

    /**
     * Created in onCreate only when the intent has both a callback and a game id, so it stays null
     * on the close path; isAccountChanged checks for that.
     */
    AccountStore accountManager;
    /**
     * Rebuilt on every loadLoginView; null before the first load, which canUseOneKeyLogin treats
     * as no one-key login.
     */
    private LoginPanel.LoginPanelState panelState = null;
    private boolean isLandscape = false;
    /**
     * Set from the intent's one-pass settings in loadLoginView or by OnePassLoginCallback, and
     * read by PanelCallbacks when it starts a related login.
     */
    boolean isOneKeyLogin = false;
    /**
     * Loaded in onCreate; in the ticket-login modes it is replaced by the result of copy(), with
     * ticketLogin set and its login types narrowed.
     */
    LoginResponse loginResponse;
    /**
     * Share-login items left after filtering the pre-filtered list against shareLoginData's
     * accounts; reassigned only when share data has accounts, so otherwise it keeps its earlier
     * value, possibly null.
     */
    List<ShareLoginItem> shareLogins;
    ShareLoginData shareLoginData;
    private LoginOptionGroup.LoginOptionList loginOptionList;
    /**
     * The channel's current account as read at the last load; isAccountChanged compares it with
     * storage at exit, and getSingleLoginOption refuses to auto-login while it is set.
     */
    private Account currentAccount;
    private GameConfig loginConfig;
    /**
     * Created on the first load and reused on reloads; the callback classes reach it directly to
     * switch or update pages.
     */
    LoginPanel loginPanel;
    private LoginPanel.LoginPanelListener panelListener = new PanelCallbacks(this);
    /**
     * Receives results of logins dispatched here: an ErrorToastIntent only toasts its message and
     * leaves the panel as it is, and any other result goes to handleActivityResult.
     */
    private ActivityDispatcher.ResultCallback resultListener = new ActivityDispatcher.ResultCallback() {
        @Override
        public void onResult(int requestCode, int resultCode, Intent data, ActivityResultData intentResult) {
            if (intentResult instanceof ErrorToastIntent) {
                toast(((ErrorToastIntent) intentResult).message);
            } else {
                handleActivityResult(requestCode, resultCode, data, intentResult);
            }
        }
    };

    public LoginController(FragmentActivity activity) {
        super(activity);
    }

    private boolean isAuthFlowDisabled() {
        return false;
    }

    /**
     * True only after a load has built panelState with one-pass configured and
     * getSingleLoginOption finds one direct option; onIntentResult then exits with the result
     * instead of returning to the panel.
     */
    private boolean canUseOneKeyLogin() {
        return null != panelState && panelState.hasOnePassLogin() && null != getSingleLoginOption();
    }

    /**
     * Returns false when no active, remembered account with uid and token was seen at load, and
     * true when the stored current account is now missing or incomplete. Otherwise it compares uid
     * and token, so the same uid with a new token counts as changed.
     */
    private boolean isAccountChanged() {
        if (null == currentAccount || !currentAccount.active || !currentAccount.remembered || null == currentAccount.uid || null == currentAccount.token) {
            return false;
        }

        if (null == accountManager) {
            return false;
        }

        Account afterAccount = accountManager.accountDao().getCurrentAccount(((LoginIntentParams) intentParams).getChannel());
        if (null == afterAccount || !afterAccount.active || !afterAccount.remembered || null == afterAccount.uid || null == afterAccount.token) {
            return true;
        }

        return !currentAccount.uid.equals(afterAccount.uid) || !currentAccount.token.equals(afterAccount.token);
    }

    /**
     * Errors are passed to ActivityDispatcher.handleLoginError before the handling below, success
     * continues into dispatchUnionLogin, and an expired session opens a relogin.
     */
    private void loginWithAccount(final Account account) {

        BaseLoginTask.LoginCallback loginCallback = new BaseLoginTask.LoginCallback() {
            @Override
            public void onError(final ApiCallback.ApiErrorCode errorCode, final String tip) {
                ActivityDispatcher.getInstance().handleLoginError(activity, ((LoginIntentParams) intentParams).toBaseParams(), errorCode, account, null, 4, new ActivityDispatcher.RouteCallback() {
                    @Override
                    public void onHandled() {
                        // Re-reads the stored account after the error was handled, so the decision
                        // below uses the token saved now and not the one the task started with.
                        Account account1 = accountManager.accountDao().getAccount(account.uid);

                        // Accounts still stored and not in or past deletion adopt the stored
                        // token; an empty token with an available login type goes back into
                        // loginExpiredAccount, which skips its token branch and tries mobile or
                        // that type's own login.
                        if (null != account1 && errorCode != ApiCallback.ApiErrorCode.ERR_ACCOUNT_IN_DELETION && errorCode != ApiCallback.ApiErrorCode.ERR_ACCOUNT_HAS_BEEN_DELETED) {
                            account.token = account1.token;
                            if (null != loginResponse && loginResponse.isLoginTypeAvailable(activity, account.loginType)) {
                                if (TextUtils.isEmpty(account.token)) {
                                    loginExpiredAccount(account, tip);
                                } else {
                                    toast(tip);
                                }
                            } else {
                                toast(tip);
                            }
                        } else {
                            // 记住的游客账号已被服务端删除时，单独展示一种提示
                            if (account.loginType == 2 && errorCode == ApiCallback.ApiErrorCode.ERR_ACCOUNT_HAS_BEEN_DELETED) {
                                new TipDialog(activity)
                                        .show(activity.getString(R.string.netease_mpay__login_guest_account_has_been_deleted_tips), activity.getString(R.string.netease_mpay__ok));
                            } else {
                                toast(tip);
                            }

                            reloadLoginView();
                        }
                    }
                });
            }

            @Override
            public void onLoginSuccess(final String b, UnionLoginResponse c) {
                // Union-login results go straight to handleActivityResult, unlike resultListener,
                // which intercepts ErrorToastIntent first.
                ActivityDispatcher.getInstance().dispatchUnionLogin(activity, ((LoginIntentParams) intentParams).toBaseParams(), b, c, null, 4, new ActivityDispatcher.ResultCallback() {
                    @Override
                    public void onResult(int requestCode, int resultCode, Intent data, ActivityResultData intentResult) {
                        handleActivityResult(requestCode, resultCode, data, intentResult);
                    }
                });
            }
        };

        final SavedAccountLoginTask.ExpiredHandler executor = new SavedAccountLoginTask.ExpiredHandler() {
            @Override
            public void onExpired() {
                // An expired session is not reported as an error; it opens a relogin built from
                // toReloginParams.
                ActivityDispatcher.getInstance().dispatchRelogin(activity, ((LoginIntentParams) intentParams).toReloginParams(), true, null, new ActivityRouter.Options(true), 12);
            }
        };

        new SavedAccountLoginTask(activity, ((LoginIntentParams) intentParams).getGameId(), ((LoginIntentParams) intentParams).getChannel(), account, true, loginCallback, executor).execute();
    }

    /**
     * Tries these in order: a stored token logs in directly; a mobile-type account with a bound
     * mobile switches the panel to mobile login; an account whose login type is available is sent
     * to that type's login with the tip; anything else, a null account included, only toasts a
     * log-in-again message.
     */
    void loginExpiredAccount(Account account, String tip) {

        if (null != account && !TextUtils.isEmpty(account.token)) {
            loginWithAccount(account);
        } else if (null != account && AccountUtils.hasBoundMobile(account) && LoginTypes.isMobileType(account.loginType)) {
            toast(activity.getString(R.string.netease_mpay__err_login_expired_and_login_by_mobile));
            loginPanel.switchToMobileLogin();
        } else if (null != account && null != loginResponse && loginResponse.isLoginTypeAvailable(activity, account.loginType)) {
            // The third argument is false here because this branch is reached only with a non-null
            // account whose token is empty.
            ActivityDispatcher.LoginRequest autoLogin = new ActivityDispatcher.LoginRequest(account.loginType, false, !TextUtils.isEmpty(account.token))
                    .setAccount(account)
                    .setTip(tip);
            ActivityDispatcher.getInstance().dispatchLogin(activity, ((LoginIntentParams) intentParams).toBaseParams(), autoLogin, 6, resultListener);
        } else {
            toast(activity.getString(R.string.netease_mpay__err_login_expired_and_login_again));
        }

    }

    /**
     * Needs loginUiType 2, no current account, an unfolded list with exactly one page holding
     * exactly one group, and that group of a direct login type; a remembered account or a second
     * option on the page yields null.
     */
    private LoginOptionGroup getSingleLoginOption() {
        if (loginConfig.loginUiType != 2) return null;

        if (null != currentAccount || loginOptionList.folded ||
            1 != loginOptionList.pages.size()) {
            return null;
        }

        ArrayList<LoginOptionGroup> optionGroups = loginOptionList.pages.get(0).options;
        if (1 != optionGroups.size()) {
            return null;
        }

        LoginOptionGroup group = optionGroups.get(0);
        if (null != group && LoginTypes.isDirectLoginType(group.loginType)) {
            return group;
        }

        return null;
    }

    /**
     * Only CancelResultData is tracked as a cancel, and a remembered account lost or replaced
     * while the screen was open is reported to the caller's callback as a logout, with flag false,
     * before the result is delivered.
     */
    void exitWithResult(ActivityResultData result) {

        if (null != ((LoginIntentParams) intentParams).callback && isAccountChanged()) {
            ((LoginIntentParams) intentParams).callback.onLogout(currentAccount.uid, false);
        }

        if (result instanceof CancelResultData) {
            EventTracker.trackLoginResult(activity, ((LoginIntentParams) intentParams).getGameId(), null, "cancel");
        }

        ((LoginIntentParams) intentParams).finishWithResult(activity, result);
        // Clearing the shared relogin flag keeps a later loadLoginView from dispatching action 24
        // on its own.
        SessionHolder.getInstance().reloginFlag.setValue(false);
    }

    private void refreshLogin() {
        loadLoginView(false);
    }

    /**
     * With reload true and an existing panel, the panel is updated in place; otherwise a new one
     * is created and shown. Nothing happens once the activity is finished.
     */
    private void loadLoginView(boolean reload)  {
        if (isFinished()) {
            return;
        }
        shareLoginData = accountManager.accountDao().getShareLoginData(loginConfig.shareLoginScope);
        currentAccount = accountManager.accountDao().getCurrentAccount(((LoginIntentParams) intentParams).getChannel());
        isLandscape = Configuration.ORIENTATION_LANDSCAPE == activity.getResources().getConfiguration().orientation;
        boolean isAuthFlowDisable = isAuthFlowDisabled();
        String mobileRuleUrl = accountManager.configDao().getGameConfig().mobileRuleUrl;
        panelState = new LoginPanel.LoginPanelState(loginOptionList, loginResponse.getLoginOption(7).isEnabled(),
                loginResponse.getLoginOption(14).isEnabled(), loginResponse.getLoginEntry(1).isAvailable(activity),
                isAuthFlowDisable, mobileRuleUrl);

        // The two other-login modes get no saved accounts, share logins or one-pass setup, and
        // never the automatic one-key login.
        if (LoginIntentParams.LoginModeKind.SCAN_CODE_OTHER_LOGIN != ((LoginIntentParams) intentParams).loginMode &&
                LoginIntentParams.LoginModeKind.GET_USER_TICKET_OTHER_LOGIN != ((LoginIntentParams) intentParams).loginMode ) {
            panelState.setAccounts(accountManager.accountDao().getLoggedInAccount(((LoginIntentParams) intentParams).getChannel()), shareLoginData);

            List<ShareLoginItem> shareLoginsForDisplay = ShareLoginFilter.getPreFilteredShareLogins(activity, ((LoginIntentParams) intentParams).getGameId());
            DebugLog.log("ShareLogin: getPreFilteredShareLogins: " + shareLoginsForDisplay.toString());
            if (null != shareLoginData && null != shareLoginData.accounts) {
                List<ShareLoginItem> validLogins = ShareLoginFilter.fromAccounts(shareLoginData.accounts);
                shareLogins = ShareLoginFilter.filter(shareLoginsForDisplay, validLogins);
            }
            panelState.setShareLogins(shareLogins);

            // One-pass is set up only when the intent gives a verify key and a token name and the
            // stored one-pass config has an entry for that token name.
            if (null != ((LoginIntentParams) intentParams).onePass && !TextUtils.isEmpty(((LoginIntentParams) intentParams).onePass.verifyKey) && !TextUtils.isEmpty(((LoginIntentParams) intentParams).onePass.tokenName)) {
                LoginConfig config = new OnePassConfigStore(activity).load();
                LoginConfig.OnePassEntry oneKeyConfig = config.getOnePassEntry(((LoginIntentParams) intentParams).onePass.tokenName);
                if (null != oneKeyConfig) {
                    isOneKeyLogin = ((LoginIntentParams) intentParams).onePass.oneKeyLogin;
                    panelState.setOnePass(((LoginIntentParams) intentParams).onePass.verifyKey, oneKeyConfig.appId, oneKeyConfig.appKey);
                }
            }

            // With one-pass available and a single direct option, that login is dispatched, and
            // the panel is neither shown nor refreshed on this load.
            if (panelState.hasOnePassLogin() && tryOneKeyLogin()) {
                return;
            }
        }

        if (reload && null != loginPanel) {
            loginPanel.setState(panelState);
            loginPanel.refresh();
        } else {
            loginPanel = new LoginPanel(activity, panelState, panelListener, createPanelTheme(loginConfig));
            loginPanel.show();
        }

        // Logs in the last shared account at once, falling back to the first shared account when
        // no last id is recorded or storage has no account for it.
        if (LoginIntentParams.LoginModeKind.DIRECT_RE_LOGIN == ((LoginIntentParams) intentParams).loginMode) {
            setPanelState(4);
            Account acc = null;
            if (!TextUtils.isEmpty(shareLoginData.lastAccountId)) {
                acc = accountManager.accountDao().getAccount(shareLoginData.lastAccountId);
            }
            loginExpiredAccount(null != acc ? acc : shareLoginData.accounts.get(0), null);
        }

        // A set relogin flag dispatches action 24 once and is then cleared, so the next load does
        // not repeat it.
        if (SessionHolder.getInstance().reloginFlag.getValue()) {
            onPanelAction(24);
            SessionHolder.getInstance().reloginFlag.setValue(false);
        }
    }

    /**
     * Action 10001 only opens the panel's other-login view; any other value is sent to
     * ActivityDispatcher as a login type, and its results go to resultListener.
     */
    final void onPanelAction(int action) {
        if (10001 == action) {
            loginPanel.showOtherLogin();
        } else {
            ActivityDispatcher.LoginRequest loginRequest = new ActivityDispatcher.LoginRequest(action, true, false);
            ActivityDispatcher.getInstance().dispatchLogin(activity, ((LoginIntentParams) intentParams).toBaseParams(), loginRequest, 6, resultListener);
        }
    }

    private void reloadLoginView() {
        loadLoginView(true);
    }

    protected LoginIntentParams parseIntent(Intent intent) {
        return new LoginIntentParams(intent);
    }

    /**
     * Only a real orientation flip after a panel exists rebuilds it as a new panel; other
     * configuration changes keep the current one.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (null != loginPanel && isLandscape != (Configuration.ORIENTATION_LANDSCAPE == activity.getResources().getConfiguration().orientation)) {
            refreshLogin();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a callback or a game id nothing is loaded, and the screen closes at the end.
        if (null != ((LoginIntentParams) intentParams).callback && null != ((LoginIntentParams) intentParams).getGameId()) {
            accountManager = new AccountStore(activity, ((LoginIntentParams) intentParams).getGameId());
            loginConfig = accountManager.configDao().getGameConfig();
            // Switching accounts reports the logged-in account as logged out; with
            // exitOnSwitchAccount the screen closes at once instead of showing the panel.
            if (LoginIntentParams.LoginModeKind.SWITCH_ACCOUNT == ((LoginIntentParams) intentParams).loginMode) {
                Account loggedInAccount = accountManager.accountDao().getLoggedInAccount(((LoginIntentParams) intentParams).getChannel());
                if (null != loggedInAccount && !TextUtils.isEmpty(loggedInAccount.uid)) {
                    accountManager.accountDao().updateLoginState(loggedInAccount.uid, ((LoginIntentParams) intentParams).getChannel());
                    if (null != ((LoginIntentParams) intentParams).callback) {
                        if (loginConfig.exitOnSwitchAccount) {
                            ((LoginIntentParams) intentParams).callback.onLogout(loggedInAccount.uid, true);
                            new CloseIntent().send(activity);
                            return;
                        }
                        ((LoginIntentParams) intentParams).callback.onLogout(loggedInAccount.uid, false);
                    }
                }
            }
            loginResponse = LoginResponse.load(activity, ((LoginIntentParams) intentParams).getGameId());
            // Ticket-login modes use copy() of the response, marked as ticket login and limited to
            // login types 1, 7, 24 and 25.
            if (LoginIntentParams.LoginModeKind.GET_USER_TICKET_LOGIN == ((LoginIntentParams) intentParams).loginMode
                    || LoginIntentParams.LoginModeKind.GET_USER_TICKET_OTHER_LOGIN == ((LoginIntentParams) intentParams).loginMode) {
                loginResponse = loginResponse.copy();
                loginResponse.ticketLogin = true;
                loginResponse.setLoginTypes(new ArrayList<Integer>() {
                    {
                        add(1);
                        add(7);
                        add(24);
                        add(25);
                    }
                });
            }
            boolean showAllOptions = loginConfig.optionDisplayMode != 1;
            loginOptionList = loginResponse.buildOptionList(activity, showAllOptions);
            try {
                // No page, or no option on the first page, closes the screen because there is
                // nothing to offer.
                if (null == loginOptionList.pages || loginOptionList.pages.isEmpty() || loginOptionList.pages.get(0).options.isEmpty()) {
                    new CloseIntent().send(activity);
                    return;
                }
            } catch (Exception e) {
                // 登录方式列表结构异常时忽略，继续加载界面
            }
            refreshLogin();
            if (!TextUtils.isEmpty(((LoginIntentParams) intentParams).toastMessage)) {
                toast(((LoginIntentParams) intentParams).toastMessage);
            }
            // Reloads the panel when the account-delete status broadcast reports deleting or
            // deleted; onDestroy unregisters the same key.
            BroadcastHelper.register(activity, "KEY_LOGIN_ACTIVITY", "ACTION_ACCOUNT_DELETE_STATUS_CHANGED",
                    new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (null == intent) {
                        return;
                    }
                    DebugLog.log("RECEIVER_TAGKEY_LOGIN_ACTIVITY" + intent.toString());
                    BroadcastHelper.Status status = BroadcastHelper.parse(intent);
                    if (status.isDeleting || status.isDeleted) {
                        reloadLoginView();
                    }
                }
            });
            return;
        }
        new CloseIntent().send(activity);
    }

    @Override
    protected void onIntentResult(ActivityResultData result) {
        if (result instanceof LoginResultData) {
            LoginResultData loginResult = (LoginResultData)result;
            // A login with result code -1, caching enabled both by a freshly loaded response and
            // by the local switch, and not skipped by the intent, updates that uid's stored login
            // state and relaunches instead of returning the result.
            if (LoginResponse.load(activity, ((LoginIntentParams) intentParams).getGameId()).cacheLogin && LoginCacheSwitch.isEnabled() && !((LoginIntentParams) intentParams).skipCache && -1 == loginResult.resultCode) {
                AccountStore accountStore = new AccountStore(activity, ((LoginIntentParams) intentParams).getGameId());
                accountStore.accountDao().updateLoginState(loginResult.uid, ((LoginIntentParams) intentParams).getChannel());
                relaunch();
                return;
            }
            exitWithResult(result);
            return;
        } else if (result instanceof CancelResultData) {
            exitWithResult(result);
            return;
        } else if (result instanceof ErrorToastIntent) {
            ErrorToastIntent errorIntent = (ErrorToastIntent)result;
            // When the screen qualifies for the automatic one-key login, an error exits with the
            // result unless needRefresh is set; otherwise the panel is rebuilt if requested, reset
            // to state 0 and the message toasted.
            if (canUseOneKeyLogin() && !errorIntent.needRefresh) {
                exitWithResult(result);
                return;
            } else {
                if (errorIntent.needRefresh) {
                    refreshLogin();
                }
                setPanelState(0);
                toast(errorIntent.message);
                return;
            }
        }

        // Other results also exit under one-key login; otherwise a panel is built if none exists
        // yet, then reset to state 0.
        if (canUseOneKeyLogin()) {
            exitWithResult(result);
        } else {
            if (null == loginPanel) {
                refreshLogin();
            }
            setPanelState(0);
        }
    }

    /**
     * True means the single direct option was dispatched, which tells loadLoginView to stop before
     * drawing the panel.
     */
    public boolean tryOneKeyLogin() {
        LoginOptionGroup group = getSingleLoginOption();
        if (null != group) {
            onPanelAction(group.loginType);
            return true;
        }

        return false;
    }

    /**
     * Makes intentParams a LoginIntentParams, which every cast in this class depends on.
     */
    @Override
    protected BaseIntent createParams(Intent intent) {
        return parseIntent(intent);
    }

    /**
     * Releases the caller's logout callback by callbackId and removes the receiver registered in
     * onCreate before the base cleanup.
     */
    @Override
    public void onDestroy() {
        if (null != ((LoginIntentParams) intentParams).callback && null != ActivityDispatcher.getInstance().logoutCallback) {
            ActivityDispatcher.getInstance().logoutCallback.release(((LoginIntentParams) intentParams).callbackId);
        }
        BroadcastHelper.unregister(activity, "KEY_LOGIN_ACTIVITY");

        super.onDestroy();
    }

    /**
     * Back first walks back through the panel's pages and cancels the login only when the panel
     * cannot go back; the event is always consumed.
     */
    @Override
    public boolean onBackPressed() {
        if (null != loginPanel && loginPanel.canGoBack()) {
            loginPanel.goBack();
        } else {
            exitWithResult(new CancelResultData());
        }
        return true;
    }
}
