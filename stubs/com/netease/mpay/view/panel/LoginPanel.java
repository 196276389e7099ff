// Stand-in for the account SDK's login panel. Shown, it is a dialog with the account login page: the
// typed account and password go to the listener's account login, the typed number to its mobile
// login, cancel to its cancel. It keeps the panel state and the stack of pages (main, other login,
// mobile, one-pass) the controller steps through.
package com.netease.mpay.view.panel;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

import com.netease.mpay.QrCodeLogin;
import com.netease.mpay.R;
import com.netease.mpay.server.response.LoginOptionGroup;
import com.netease.mpay.storage.dao.share.ShareLoginItem;
import com.netease.mpay.storage.model.Account;
import com.netease.mpay.storage.model.ShareLoginData;
import com.netease.mpay.view.page.AccountLoginPage;

import java.util.ArrayDeque;
import java.util.List;

public class LoginPanel {
    private final FragmentActivity activity;
    private final LoginPanelListener listener;
    private final Theme theme;
    private LoginPanelState state;
    private final ArrayDeque<String> pages = new ArrayDeque<>();

    public LoginPanel(FragmentActivity activity, LoginPanelState state, LoginPanelListener listener, Theme theme) {
        this.activity = activity;
        this.state = state;
        this.listener = listener;
        this.theme = theme;
    }

    public void show() {
        pages.clear();
        pages.push("main");
        EditText account = new EditText(activity);
        account.setHint("account");
        account.setSingleLine();
        EditText password = new EditText(activity);
        password.setHint(R.string.netease_mpay__login_input_login_password);
        password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(account);
        layout.addView(password);
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.netease_mpay__login)
                .setView(layout)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, null)
                .setNeutralButton("Mobile", null)
                .setNegativeButton(android.R.string.cancel, (d, which) -> listener.onCancel())
                .show();
        // The page stays up until the controller ends the screen: a refused entry is only told.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> listener.onAccountLogin(
                account.getText().toString().trim(), password.getText().toString(), () -> password.setText("")));
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(v -> listener.onMobileLogin(account.getText().toString().trim()));
        activity.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            if (Lifecycle.Event.ON_DESTROY == event) {
                dialog.dismiss();
            }
        });
    }

    public void setState(LoginPanelState state) {
        this.state = state;
    }

    public void refresh() {
        if (pages.isEmpty()) {
            pages.push("main");
        }
    }

    public void showOtherLogin() {
        pages.push("other");
    }

    public void switchToMobileLogin() {
        pages.push("mobile");
    }

    public void showOnePass(String verifyKey, String appId, String appKey) {
        state.setOnePass(verifyKey, appId, appKey);
        pages.push("onePass");
    }

    public boolean canGoBack() {
        return pages.size() > 1;
    }

    public void goBack() {
        if (canGoBack()) {
            pages.pop();
        }
    }

    public void onAccountsEmpty() {
        state.setAccounts(null, null);
        state.setShareLogins(null);
    }

    public void onRelatedLoginFailed() {
        if ("related".equals(pages.peek())) {
            pages.pop();
        }
    }

    public static class Theme {
    }

    public static class LoginPanelState {
        public final LoginOptionGroup.LoginOptionList options;
        public final boolean option7Enabled;
        public final boolean option14Enabled;
        public final boolean entryAvailable;
        public final boolean authFlowDisabled;
        public final String mobileRuleUrl;
        public Account account;
        public ShareLoginData shareLoginData;
        public List<ShareLoginItem> shareLogins;
        public String verifyKey;
        public String onePassAppId;
        public String onePassAppKey;

        public LoginPanelState(LoginOptionGroup.LoginOptionList options, boolean option7Enabled, boolean option14Enabled,
                               boolean entryAvailable, boolean authFlowDisabled, String mobileRuleUrl) {
            this.options = options;
            this.option7Enabled = option7Enabled;
            this.option14Enabled = option14Enabled;
            this.entryAvailable = entryAvailable;
            this.authFlowDisabled = authFlowDisabled;
            this.mobileRuleUrl = mobileRuleUrl;
        }

        public void setAccounts(Account account, ShareLoginData shareLoginData) {
            this.account = account;
            this.shareLoginData = shareLoginData;
        }

        public void setShareLogins(List<ShareLoginItem> shareLogins) {
            this.shareLogins = shareLogins;
        }

        public void setOnePass(String verifyKey, String appId, String appKey) {
            this.verifyKey = verifyKey;
            this.onePassAppId = appId;
            this.onePassAppKey = appKey;
        }

        public boolean hasOnePassLogin() {
            return null != verifyKey;
        }
    }

    public interface LoginPanelListener {
        void onRegisterClick();

        void onLoginTypeClick(int action);

        void onBindCompactOption(View parent, TextView textView, LoginOptionGroup group);

        void onBindOption(View parent, TextView textView, LoginOptionGroup group);

        void onLoadLoginIcon(ImageView imageView, int action);

        void onQrCodeLogin(QrCodeLogin.Info qrCode);

        void onDeleteAccount(Account account);

        void onSavedAccountLogin(Account account);

        void onMobileLogin(String mobile);

        void onMobile2Login(String mobile);

        void onAccountLogin(String account, String encryptedPwd, AccountLoginPage.ResetListener listener);

        void onRelatedLogin();

        void onOnePassLogin();

        boolean isOnePassSupported();

        void onShowDialog(String title, String content, DialogInterface.OnClickListener cb1, String positiveTxt,
                          DialogInterface.OnClickListener cb2, boolean cancelable);

        void onToast(String message);

        void onPrivacyChoice(boolean agree);

        void onPrivacyRuleClick();

        void onServiceRuleClick();

        void onOpenRule(String ruleUrl);

        void onShowStatusView();

        void onBack();

        void onCancel();
    }
}
