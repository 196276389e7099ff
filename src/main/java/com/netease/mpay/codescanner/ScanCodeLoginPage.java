/*
 * Drives the account-login page opened from a scanned login code: it picks one local account, runs
 * a code-login request for it and reports the outcome as an intent result. The base class calls
 * onViewReady, which builds the optional remember-login checkbox when the server flag for the
 * code's app id allows it. It also calls onUserLoggedIn, which starts the request through
 * startCodeLogin. Errors go to handleLoginError, which hands off to CodeLoginHelper and, if that
 * also fails, either asks for the account again or shows the message. The checkbox state sets the
 * request's remember flag and drives the remember tip toast.
 */
package com.netease.mpay.codescanner;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.netease.mpay.BaseAccountLogin;
import com.netease.mpay.CodeLoginHelper;
import com.netease.mpay.R;
import com.netease.mpay.User;
import com.netease.mpay.intent.CancelResultData;
import com.netease.mpay.intent.CloseIntent;
import com.netease.mpay.intent.ErrorToastIntent;
import com.netease.mpay.intent.IntentBase;
import com.netease.mpay.intent.LoginIntentParams;
import com.netease.mpay.intent.LoginResultData;
import com.netease.mpay.intent.ScanLoginIntent;
import com.netease.mpay.server.ServerConfig;
import com.netease.mpay.server.response.ScanCodeResponse;
import com.netease.mpay.storage.loader.LoginConfigLoader;
import com.netease.mpay.storage.model.AccountRecord;
import com.netease.mpay.storage.model.LoginConfig;
import com.netease.mpay.task.CodeLoginTask;
import com.netease.mpay.task.callback.ApiCallback;
import com.netease.mpay.view.widget.RememberCheckBox;
import com.netease.mpay.view.widget.WelcomeBackDialog;
import com.netease.mpay.widget.ViewClickListener;

public class ScanCodeLoginPage extends BaseAccountLogin {
    /**
     * Both this container and rememberCheckBox stay null when the server flag hides the checkbox;
     * showNoAccountView and startCodeLogin check for that.
     */
    private LinearLayout checkboxContainer;
    private RememberCheckBox rememberCheckBox;
    /**
     * Limits the automatic tip for a pre-checked box to the first setupLoginView call on this page
     * object.
     */
    private boolean firstLoad = true;
    /**
     * Loaded lazily by showRememberTip the first time a tip is needed, then reused.
     */
    private LoginConfig loginConfig;

    public ScanCodeLoginPage(FragmentActivity activity) {
        super(activity);
    }

    private void setupLoginView() {
        checkboxContainer = activity.findViewById(R.id.netease_mpay__qrcode_login_checkbox_content);
        checkboxContainer.setVisibility(View.VISIBLE);

        // One listener serves both the container and the label text, so a tap on either flips the
        // box and then shows or cancels the tip for the new state.
        ViewClickListener clickListener = new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                // rememberCheckBox is assigned further down in this same method, before any click
                // can be dispatched, so it is set by the time this runs.
                rememberCheckBox.setChecked(!rememberCheckBox.isChecked());
                showRememberTip(rememberCheckBox.isChecked());
            }
        };
        checkboxContainer.setOnClickListener(clickListener);
        ((TextView) checkboxContainer.findViewById(R.id.netease_mpay__remember_login_info)).setOnClickListener(clickListener);
        // The initial checked state is read from ServerConfig for the scanned code's app id.
        boolean checked = ServerConfig.ScanCodeFlags.isRememberChecked(((ScanLoginIntent) pageIntent).codeInfo.appId);
        rememberCheckBox = new RememberCheckBox(
                checkboxContainer.findViewById(R.id.netease_mpay__remember_selected),
                checkboxContainer.findViewById(R.id.netease_mpay__remember_unselected),
                checked
        ).setOnCheckChangedListener(new RememberCheckBox.OnCheckChangedListener() {
            // Check changes reported by the widget itself also show the tip when checked and
            // cancel it when unchecked.
            @Override
            public void onCheckChanged(boolean isChecked) {
                showRememberTip(isChecked);
            }
        });

        // Example: with the flag true, the first call shows the tip once; a later call with the
        // same flag does not, because firstLoad is already false.
        if (firstLoad) {
            firstLoad = false;
            if (checked) {
                showRememberTip(true);
            }
        }
    }

    private void handleLoginError(ApiCallback.ApiErrorCode code, String message) {
        // After a failed code login, CodeLoginHelper gets another attempt with the page's session
        // id, the error code and the chosen account; only its onFailure path reaches this page's
        // own handling.
        CodeLoginHelper.getInstance().startLogin(activity, ((ScanLoginIntent) pageIntent).getSessionId(), code, chosenAccount, null, 6, new CodeLoginHelper.Callback() {
            @Override
            public void onFailure() {
                // A logged-out error drops the in-memory token from the chosen account before
                // findAccount asks for the account again.
                if (ApiCallback.ApiErrorCode.ERR_LOGOUT == code) { // account logged-out
                    chosenAccount.token = null;
                    findAccount(message);
                } else {
                    showMessage(message);
                }
            }
        });
    }

    private void startCodeLogin(String appId, ScanCodeResponse qrCodeInfo) {
        // The remember flag is false whenever the checkbox was never built, so apps with the
        // checkbox hidden always log in without remembering.
        CodeLoginTask qrCodeLoginTask = new CodeLoginTask(activity, ((ScanLoginIntent) pageIntent).getAccount(), ((ScanLoginIntent) pageIntent).getSdkOptions(), appId, qrCodeInfo, ((ScanLoginIntent) pageIntent).qrCode, rememberCheckBox != null && rememberCheckBox.isChecked(), new CodeLoginTask.Listener() {
            @Override
            public void onError(ApiCallback.ApiErrorCode code, String message) {
                handleLoginError(code, message);
            }

            @Override
            public void onSuccess(String token, AccountRecord account) {
                // The welcome text uses the user name carried in the scanned code info, while the
                // dialog's own name fields come from the returned account record.
                String welcomeBackText = activity.getString(
                        R.string.netease_mpay__login_scancode_login_success_welcome_back_template,
                        ((ScanLoginIntent) pageIntent).codeInfo.userName
                );
                new WelcomeBackDialog(activity, ((ScanLoginIntent) pageIntent).getAccount(), account.userName, account.nickname, ((ScanLoginIntent) pageIntent).getSdkOptions()).show(account.accountId, account.sessionId, welcomeBackText);
                // The login result is started right after show returns.
                new LoginResultData(token, account).start(activity);
            }
        });

        qrCodeLoginTask.execute();
    }

    private void showRememberTip(boolean isChecked) {
        if (isChecked) {
            if (null == loginConfig) {
                // Example: the first checked tap loads the config here; later taps reuse that
                // object even if the stored config changes.
                loginConfig = new LoginConfigLoader(activity).load();
            }
            String text = loginConfig.rememberTip;
            // A missing or empty tip from the config falls back to the bundled string resource.
            if (TextUtils.isEmpty(text)) {
                text = resources.getString(R.string.netease_mpay__login_qrcode_remember_tip);
            }
            // An x offset of 0 with a non-zero top margin makes ScanCodeToast anchor the toast at
            // the top center, that many pixels down.
            ScanCodeToast.showLoginToast(activity, text, 0, resources.getDimensionPixelOffset(R.dimen.netease_mpay__login_scan_code_toast_bg_margin_top));
        } else {
            // Unchecking cancels whatever scan-code toast is current, since ScanCodeToast keeps
            // one shared reference.
            ScanCodeToast.cancelToast();
        }
    }

    @Override
    protected boolean isSingleAccountMode() {
        return true;
    }

    @Override
    protected LoginIntentParams.LoginModeKind getLoginIntent() {
        return LoginIntentParams.LoginModeKind.SCAN_CODE_LOGIN;
    }

    @Override
    protected LoginIntentParams.LoginModeKind getOtherLoginIntent() {
        return LoginIntentParams.LoginModeKind.SCAN_CODE_OTHER_LOGIN;
    }

    protected ScanLoginIntent createParams(Intent in) {
        return new ScanLoginIntent(in);
    }

    @Override
    protected void onViewReady() {
        if (ServerConfig.ScanCodeFlags.isRememberCheckboxVisible(((ScanLoginIntent) pageIntent).codeInfo.appId)) {
            setupLoginView();
        }
    }

    @Override
    protected void onUserLoggedIn(User user) {
        // Without a chosen account there is no user to log in, so an error toast result is raised
        // and no request is sent.
        if (chosenAccount == null) {
            new ErrorToastIntent(resources.getString(R.string.netease_mpay__scancode_err_login_no_user), false).start(activity);
            return;
        }
        selectAccount(chosenAccount);
        startCodeLogin(chosenAccount.uid, ((ScanLoginIntent) pageIntent).codeInfo);
    }

    @Override
    protected IntentBase createRouteParams(Intent intent) {
        return createParams(intent);
    }

    @Override
    protected void showNoAccountView() {
        super.showNoAccountView();

        // Null when the checkbox was hidden; otherwise the checkbox row is re-centred for the
        // no-account layout.
        if (null != checkboxContainer) {
            checkboxContainer.setGravity(Gravity.CENTER);
        }
    }

    protected void findAccount(String message) {
        // In single-account mode the failure ends as an error toast; otherwise the user either
        // confirms a retry with the same chosen account or cancels the whole login.
        if (singleAccountMode) {
            new ErrorToastIntent(resources.getString(R.string.netease_mpay__scancode_err_login_no_user), false).start(activity);
        } else {
            dialog.showConfirm(
                    message,
                    resources.getString(R.string.netease_mpay__ok),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            loginWithAccount(chosenAccount);
                        }
                    },
                    resources.getString(R.string.netease_mpay__cancel),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            new CancelResultData().start(activity);
                        }
                    },
                    false
            );
        }
    }

    @Override
    public boolean onFinishRequested() {
        // Raises a close result before the base class's own finish handling runs.
        new CloseIntent().start(activity);
        return super.onFinishRequested();
    }

    @Override
    protected String getTitleText(){
        // The title template receives the game name first and the user name second, both from the
        // scanned code info.
        return String.format(resources.getString(R.string.netease_mpay__scancode_title_game_template), ((ScanLoginIntent) pageIntent).codeInfo.gameName, ((ScanLoginIntent) pageIntent).codeInfo.userName);
    }
}
