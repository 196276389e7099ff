/*
 * Runs a login screen that lists saved accounts. onCreate reads the game config flags and calls
 * setupLoginView. setupLoginView loads the stored accounts, drops hidden types, and shows either a
 * dropdown with a chosen account or a no-account view. The login button either starts a fresh
 * login or checks the chosen account's token before logging in with it. Any failure from that
 * check is handled in place. Each completed login reaches authCallback.onLoginSuccess, which
 * re-matches the chosen account and passes the user to the subclass's onUserLoggedIn. The account
 * list, chosen account and view references are shared mutable state, and findViews must run before
 * any show or select method.
 */
package com.netease.mpay;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.netease.mpay.data.AccountStore;
import com.netease.mpay.data.model.AccountInfo3;
import com.netease.mpay.data.model.GameConfig;
import com.netease.mpay.data.model.ShareLoginData;
import com.netease.mpay.task.LoginTask;
import com.netease.mpay.task.TokenCheckTask;
import com.netease.mpay.task.api.ApiCallback;
import com.netease.mpay.intent.ActivityResultData;
import com.netease.mpay.intent.CancelResultData;
import com.netease.mpay.intent.ErrorToastIntent;
import com.netease.mpay.intent.LoginIntent;
import com.netease.mpay.intent.LoginIntentParams;
import com.netease.mpay.intent.LoginResultData;
import com.netease.mpay.server.response.LoginResponse;
import com.netease.mpay.server.response.MailboxResponse;
import com.netease.mpay.widget.DrawableUtils;
import com.netease.mpay.widget.MessageDialog;
import com.netease.mpay.widget.ViewClickListener;
import com.netease.mpay.widget.WidgetUtils;
import com.netease.mpay.widget.list.ListAdapterBase;
import com.netease.mpay.widget.list.SimpleListAdapter;

import java.util.Iterator;
import java.util.List;

public abstract class BaseAccountLogin<T extends LoginIntent> extends BaseLoginController<T> {
    /**
     * Cleared when setupLoginView finds no accounts and never set back to true here. While false,
     * the login button starts a fresh login and onResume skips its refresh.
     */
    private boolean canSwitchAccount = true;
    /**
     * Read and cleared only in onResume, where it gates re-validating the chosen account.
     */
    private boolean needRefresh = false;
    /**
     * Copied from GameConfig in onCreate. It only takes effect when isSingleAccountMode() also
     * returns true.
     */
    protected boolean singleAccountMode = false;
    /**
     * Copied from GameConfig in onCreate and passed to the account DAO's load, which decides which
     * stored accounts reloadAccounts returns.
     */
    protected boolean loginAppId = false;
    protected MessageDialog dialog;
    protected Resources resources;
    protected AccountStore accountManager;
    private TextView titleView;
    private ImageView chosenTypeLogo;
    private TextView chosenUsername;
    private ImageView chosenDeleteButton;
    private Button loginButton;
    private LinearLayout popupAnchor;
    private ListView accountListView;
    private PopupWindow accountPopup;
    /**
     * The account the login button acts on. It may be null until selectAccount runs.
     */
    protected AccountInfo3 chosenAccount;
    protected ShareLoginData accountList;

    /**
     * Passed to every LoginManager call from this screen and fed by handleIntentResult, so all
     * login outcomes come back here. Only onLoginSuccess acts; the other callbacks do nothing.
     */
    private final AuthenticationCallback authCallback = new AuthenticationCallback() {
        @Override
        public void onCheckResult(boolean hasAccount, boolean bindMobile) {

        }

        @Override
        public void onLoginSuccess(User user) {
            // Uses loadAll rather than the loginAppId- and type-filtered load, so the matched
            // account may be one the dropdown never showed.
            accountList = accountManager.getAccountDao().loadAll();
            chosenAccount = null;
            // Matches on both login type and token. If several accounts match, the last one wins;
            // if none match, chosenAccount stays null.
            for (AccountInfo3 ac : accountList.accounts) {
                if (ac.loginType == user.type && ac.token != null && ac.token.equals(user.token)) {
                    chosenAccount = ac;
                }
            }
            onUserLoggedIn(user);
        }

        @Override
        public void onGuestBindSuccess(User user) {

        }

        @Override
        public void onLogout(String message, boolean showToast) {

        }

        @Override
        public void onAASLeftTime(boolean isAAS, long leftTime) {

        }

        @Override
        public void onReachAASTimeout() {

        }

        @Override
        public void onRealNameVerified() {

        }

        @Override
        public void onDialogFinish() {

        }
    };


    public BaseAccountLogin(FragmentActivity activity) {
        super(activity);
    }

    /**
     * Subclasses return true to allow single-account mode. The config flag singleAccountMode must
     * also be set for it to apply.
     */
    protected boolean isSingleAccountMode() {
        return false;
    }

    /**
     * Also called on configuration change and after a failed token check, so it rebuilds every
     * view and listener each time. setContentView must precede findViews, and findViews must
     * precede the show methods that use the found views.
     */
    private void setupLoginView() {
        if (isFinishing()) {
            return;
        }
        this.setLoginTitle();
        activity.setContentView(R.layout.netease_mpay__login_scancode_account);
        this.findViews();
        this.onViewReady();
        this.initAgeTips(R.id.netease_mpay__icon_agetips);
        this.reloadAccounts();
        // An empty list switches to the no-account view and permanently turns off switching, so
        // later logins go through getLoginIntent.
        if (accountList == null || accountList.accounts.size() < 1) {
            this.canSwitchAccount = false;
            this.showNoAccountView();
        } else {
            this.showAccountListView();
        }
    }


    protected void onViewReady() {

    }

    /**
     * Every reload replaces accountList with a new load, so account objects held from an earlier
     * load are separate instances.
     */
    private void reloadAccounts() {
        this.accountList = this.accountManager.getAccountDao().load(this.loginAppId);
        this.removeHiddenAccounts();
    }

    /**
     * Removes null entries and accounts whose loginType is in the hidden list. Example: hidden [2]
     * and accounts of types 1, 2 and null leave only the type-1 account. Returns early when
     * nothing is hidden or the list is empty.
     */
    private void removeHiddenAccounts() {
        List<Integer> hiddenAccountTypes = this.getHiddenAccountTypes();
        if (hiddenAccountTypes == null || hiddenAccountTypes.isEmpty()) {
            return;
        }

        if (this.accountList == null || this.accountList.accounts == null || this.accountList.accounts.size() <= 0) {
            return;
        }

        Iterator<AccountInfo3> iterator = this.accountList.accounts.iterator();
        while (iterator.hasNext()) {
            AccountInfo3 account = iterator.next();
            if (account == null || hiddenAccountTypes.contains(account.loginType)) {
                iterator.remove();
            }
        }
    }

    /**
     * When single-account mode applies, hides the "login with other" entry. Otherwise that entry
     * starts a login in the getOtherLoginIntent mode, routed through authCallback.
     */
    private void findViews() {
        this.titleView = (TextView) activity.findViewById(R.id.netease_mpay__login_scancode_title);
        this.chosenTypeLogo = (ImageView) activity.findViewById(R.id.netease_mpay__login_chosen_type_logo);
        this.chosenUsername = (TextView) activity.findViewById(R.id.netease_mpay__login_chosen_username);
        this.chosenDeleteButton = (ImageView) activity.findViewById(R.id.netease_mpay__login_chosen_account_deletion);
        this.accountListView = (ListView) activity.findViewById(R.id.netease_mpay__login_list);
        this.popupAnchor = (LinearLayout) activity.findViewById(R.id.netease_mpay__login_popup_list);
        if (isSingleAccountMode() && this.singleAccountMode) {
            activity.findViewById(R.id.netease_mpay__login_with_other_line).setVisibility(View.GONE);
            activity.findViewById(R.id.netease_mpay__login_with_other).setVisibility(View.GONE);
        } else {
            activity.findViewById(R.id.netease_mpay__login_with_other).setOnClickListener(new ViewClickListener() {
                @Override
                protected void onViewClick(View view) {
                    LoginManager.getInstance().startLogin(activity, intent.getLoginConfig(), getOtherLoginIntent(),
                            null, null, authCallback, null);
                }
            }.asListener());
        }
        this.loginButton = (Button) activity.findViewById(R.id.netease_mpay__login_login);
        this.loginButton.setOnClickListener(new LoginButtonListener().asListener());
    }

    /**
     * In single-account mode the dropdown arrow is hidden and the anchor gets no click listener,
     * so the popup can't open.
     */
    private void showAccountListView() {
        this.popupAnchor.setVisibility(View.VISIBLE);
        if (isSingleAccountMode() && this.singleAccountMode) {
            this.popupAnchor.findViewById(R.id.netease_mpay__login_popup_list_more).setVisibility(View.GONE);
        } else {
            this.popupAnchor.setOnClickListener(new AccountPopupListener().asListener());
        }

        // Reloads a second time in the same setupLoginView pass. chosenAccount then still refers
        // to an object from an earlier load.
        reloadAccounts();
        String titleTxt = this.getTitleText();
        titleView.setText(titleTxt);

        // Keeps an existing choice, else uses the last-used account id. If that id is not found,
        // selectAccount falls back to the first account.
        if (this.chosenAccount == null) {
            this.chosenAccount = this.findAccount(accountList.lastAccountId);
        }

        this.selectAccount(this.chosenAccount);
    }

    private void setLoginTitle() {
        super.setTitle(this.resources.getString(R.string.netease_mpay__login));
    }

    protected abstract String getTitleText();

    protected abstract LoginIntentParams.LoginModeKind getLoginIntent();

    protected abstract LoginIntentParams.LoginModeKind getOtherLoginIntent();

    private class AccountPopupListener extends ViewClickListener {
        @Override
        public void onViewClick(View v) {
            showAccountPopup();
        }
    }

    private class LoginButtonListener extends ViewClickListener {

        @Override
        public void onViewClick(View v) {
            // No accounts were shown, so this starts a fresh login in the subclass's
            // getLoginIntent mode.
            if (!BaseAccountLogin.this.canSwitchAccount) {
                LoginManager.getInstance().startLogin(activity, intent.getLoginConfig(), getLoginIntent(),
                        null, null, authCallback, null);
            } else {
                // A stored token is verified with the server first; without one, the account is
                // logged in directly through loginWithAccount.
                if (!TextUtils.isEmpty(chosenAccount.token)) {
                    new TokenCheckTask(activity, intent.getGameId(), intent.getChannel(), chosenAccount, true, new LoginTask.Callback() {
                        @Override
                        public void onFailure(ApiCallback.ApiErrorCode errorCode, String message) {
                            // The stored account is invalidated before error handling, so the
                            // reload in the deletion branch reads the invalidated state.
                            accountManager.getAccountDao().invalidate(chosenAccount.accountId, intent.getChannel());
                            LoginManager.getInstance().handleLoginError(activity, intent.withCallback(authCallback), errorCode, chosenAccount, null, null, new LoginManager.FinishCallback() {
                                @Override
                                public void onFinish() {
                                    AccountInfo3 newAccount = null;
                                    // Logout or in-deletion: in single-account mode, shows a
                                    // dialog whose button sends an empty ErrorToastIntent.
                                    // Otherwise logout clears the token and retries, and
                                    // in-deletion shows the message and re-finds the account by
                                    // id. Has-been-deleted shows the message and leaves newAccount
                                    // null. Any other error shows the message and keeps the
                                    // current view.
                                    if (ApiCallback.ApiErrorCode.ERR_LOGOUT == errorCode || ApiCallback.ApiErrorCode.ERR_ACCOUNT_IN_DELETION == errorCode) {
                                        if (isSingleAccountMode() && singleAccountMode) {
                                            dialog.showWithButton(resources.getString(R.string.netease_mpay__err_login_expired_and_login_again),
                                                    resources.getString(R.string.netease_mpay__i_know),
                                                    new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            new ErrorToastIntent("", true).send(activity);
                                                        }
                                                    }
                                            );
                                            return;
                                        }

                                        if (ApiCallback.ApiErrorCode.ERR_ACCOUNT_IN_DELETION != errorCode) {
                                            chosenAccount.token = null;
                                            loginWithAccount(chosenAccount);
                                            return;
                                        } else {
                                            showMessage(message);
                                            reloadAccounts();
                                            newAccount = findAccount(chosenAccount.accountId);
                                        }
                                    } else if (ApiCallback.ApiErrorCode.ERR_ACCOUNT_HAS_BEEN_DELETED == errorCode) {
                                        showMessage(message);
                                    } else {
                                        showMessage(message);
                                        return;
                                    }

                                    // A null newAccount makes showAccountListView pick the
                                    // last-used or first account when the view is rebuilt.
                                    chosenAccount = newAccount;
                                    setupLoginView();
                                }
                            });

                        }

                        @Override
                        public void onMailboxRequired(String message, MailboxResponse mailbox) {
                            LoginManager.getInstance().handleMailbox(activity, intent.withCallback(authCallback), message, mailbox, null, null, null);
                        }
                    }, null).start();
                } else {
                    loginWithAccount(chosenAccount);
                }
            }
        }

    }

    protected abstract void onUserLoggedIn(User user);

    /**
     * A null account falls back to the first listed account. The caller must pass an account or
     * have a non-empty list, because chosenAccount is dereferenced right after.
     */
    protected void selectAccount(AccountInfo3 account) {
        if (account == null && accountList.accounts.size() > 0) {
            account = accountList.accounts.get(0);
        }
        chosenAccount = account;
        chosenUsername.setText(chosenAccount.displayName);
        // The deletion icon marks an account that is in deletion; it does not remove anything.
        chosenDeleteButton.setVisibility(chosenAccount.inDeletion ? View.VISIBLE : View.GONE);
        LoginResponse.get(activity, intent.getGameId()).findType(account.loginType).loadIcon(activity, intent.getGameId(), chosenTypeLogo);
    }

    /**
     * Rebuilding reuses chosenAccount, so the selection survives the new layout.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setupLoginView();
    }

    /**
     * resources, accountManager, the config flags and dialog must be set before setupLoginView,
     * which reads all of them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.resources = this.activity.getResources();
        this.accountManager = new AccountStore(activity, intent.getGameId());
        GameConfig gameConfig = this.accountManager.getConfigDao().load();
        this.loginAppId = gameConfig.loginAppId;
        this.singleAccountMode = gameConfig.singleAccountMode;
        this.dialog = new MessageDialog(activity);
        this.setupLoginView();
    }

    @Override
    protected void handleIntentResult(ActivityResultData result) {
        if (result == null) {
            return;
        }
        if (result instanceof LoginResultData) {
            authCallback.onLoginSuccess(new User((LoginResultData) result));
        } else if (result instanceof CancelResultData) {
            authCallback.onDialogFinish();
        } else if (result instanceof ErrorToastIntent) {
            toast(((ErrorToastIntent) result).message);
        }
    }

    protected void showMessage(String message) {
        this.dialog.showMessage(message);
    }

    /**
     * Builds a new popup only when none is showing, sized to the anchor's width and shown 5 pixels
     * below it. If one is already showing, it reuses that popup's content and rebinds the list.
     */
    private void showAccountPopup() {
        if (isFinishing()) {
            return;
        }
        if (this.accountPopup == null || !this.accountPopup.isShowing()) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View popupView = inflater.inflate(R.layout.netease_mpay__login_popup_user_list, null);
            this.accountPopup = new PopupWindow(popupView, popupAnchor.getWidth(), RelativeLayout.LayoutParams.WRAP_CONTENT);
            WidgetUtils.getInstance().trackPopup(accountPopup);
            // The popup is not focusable but is outside-touchable, so a tap outside dismisses it
            // without taking focus from the screen.
            this.accountPopup.setFocusable(false);
            this.accountPopup.setOutsideTouchable(true);
            this.accountPopup.setBackgroundDrawable(
                    DrawableUtils.getDrawable(
                            activity.getResources(),
                            R.drawable.netease_mpay__edit_view
                    )
            );
            this.accountPopup.showAsDropDown(popupAnchor, 0, 5);
        }

        this.accountListView
                = (ListView) this.accountPopup.getContentView().findViewById(R.id.netease_mpay__login_list);

        ListAdapterBase.ItemBinder<AccountInfo3> accountSetter = new ListAdapterBase.ItemBinder<AccountInfo3>() {
            @Override
            public void bind(View view, final AccountInfo3 itemData, int position) {
                bindAccountView(view, itemData);
            }
        };
        // Binds the list items to accountList.accounts as it is at this call, so item positions
        // index that same list.
        new SimpleListAdapter<>(activity, accountListView,
                accountList.accounts, R.layout.netease_mpay__login_scancode_dropdown_item, accountSetter);
        accountListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                if (accountPopup != null && accountPopup.isShowing()) {
                    accountPopup.dismiss();
                }
                final AccountInfo3 account = accountList.accounts.get(position);
                // The selection is posted 60 ms after the popup is dismissed, so the
                // chosen-account views update after the dropdown closes.
                Handler mHandler = new Handler();
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        selectAccount(account);
                    }
                }, 60);
            }
        });
    }

    /**
     * The type label shows the raw numeric loginType, and the icon comes from the server-provided
     * login type list.
     */
    private void bindAccountView(View v, AccountInfo3 account) {
        ImageView logo = (ImageView) v.findViewById(R.id.netease_mpay__login_input_type_logo);
        TextView username = (TextView) v.findViewById(R.id.netease_mpay__login_username);
        TextView type = (TextView) v.findViewById(R.id.netease_mpay__login_type);

        username.setText(account.displayName);
        LoginResponse.get(activity, intent.getGameId()).findType(account.loginType).loadIcon(activity, intent.getGameId(), logo);
        type.setText(String.valueOf(account.loginType));

        ImageView del = (ImageView) v.findViewById(R.id.netease_mpay__login_account_deletion);
        del.setVisibility(account.inDeletion ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns the first account whose accountId equals the given id. A null or empty id always
     * yields null.
     */
    private AccountInfo3 findAccount(String username) {
        for (AccountInfo3 account : this.accountList.accounts) {
            if (!TextUtils.isEmpty(username) && TextUtils.equals(username, account.accountId)) {
                return account;
            }
        }

        return null;
    }

    /**
     * In single-account mode this never logs in: it sends an error toast intent and returns. An
     * expired account of a mobile login type restarts login in the other mode with a hint. Any
     * other account is logged in directly with request code 6, and the result is routed back into
     * onActivityResult.
     */
    protected void loginWithAccount(AccountInfo3 account) {
        if (isSingleAccountMode() && singleAccountMode) {
            new ErrorToastIntent(this.resources.getString(R.string.netease_mpay__scancode_err_login_no_user), false).send(activity);
            return;
        }
        // expired account of a mobile login type: start the other login flow with a hint
        if (account != null && com.netease.mpay.data.model.AccountChecker.isLoginExpired(account) && com.netease.mpay.data.type.LoginTypes.isMobileLogin(account.loginType)) {
            LoginManager.getInstance().startLogin(activity, intent.getLoginConfig(), getOtherLoginIntent(), this.activity.getString(R.string.netease_mpay__err_login_expired_and_login_by_mobile),
                    null, authCallback, null);
        } else {
            LoginManager.LoginRequest loginParam = new LoginManager.LoginRequest(account.loginType, true, false)
                    .withAccount(account);

            LoginManager.getInstance().startAccountLogin(activity, new LoginIntent(intent.getLoginConfig(), null, loginParam.mode, false), loginParam, 6, new LoginManager.ResultCallback() {
                @Override
                public void onResult(int requestCode, int resultCode, Intent data, ActivityResultData activityResult) {
                    onActivityResult(requestCode, resultCode, data, activityResult);
                }
            });
        }
    }

    /**
     * Also hides the "login with other" entry and changes the button text. The button then starts
     * a fresh login because canSwitchAccount is false.
     */
    protected void showNoAccountView() {
        this.popupAnchor.setVisibility(View.GONE);
        loginButton.setText(R.string.netease_mpay__login_login_immediately);

        activity.findViewById(R.id.netease_mpay__login_with_other_line).setVisibility(View.GONE);
        activity.findViewById(R.id.netease_mpay__login_with_other).setVisibility(View.GONE);

        titleView.setText(this.resources.getString(R.string.netease_mpay__scancode_no_account));
    }

    /**
     * Re-finds the chosen account by id in the current list. If it is gone, selectAccount(null)
     * picks the first account.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (needRefresh && canSwitchAccount) {
            if (chosenAccount != null) {
                chosenAccount = findAccount(chosenAccount.accountId);
            }
            if (chosenAccount == null) {
                selectAccount(null);
            }
            needRefresh = false;
        }
    }

    /**
     * The default of null hides nothing. Subclasses return loginType values to drop from the list.
     */
    protected List<Integer> getHiddenAccountTypes() {
        return null;
    }
}
