/*
 * Turns LoginPanel events into controller actions. It checks panel input, starts login tasks with
 * the game id and channel from the controller's intent, and gives each task a callback built on
 * this object so results reach the controller. Login-type taps go to onPanelAction, saved-account
 * taps to loginExpiredAccount, and cancel to exitWithResult. Account deletion edits the
 * controller's share-login lists directly and tells the panel when none remain.
 */
package com.netease.mpay;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.mpay.intent.CancelResultData;
import com.netease.mpay.intent.LoginIntentParams;
import com.netease.mpay.intent.QrCodeLoginParams;
import com.netease.mpay.server.response.LoginOptionGroup;
import com.netease.mpay.storage.dao.share.ShareLoginCleaner;
import com.netease.mpay.storage.dao.share.ShareLoginItem;
import com.netease.mpay.storage.dao.share.ShareLoginRemover;
import com.netease.mpay.storage.model.Account;
import com.netease.mpay.storage.model.PrivacySetting;
import com.netease.mpay.task.Mobile2LoginTask;
import com.netease.mpay.task.MobileLoginTask;
import com.netease.mpay.task.OnePassLogin;
import com.netease.mpay.task.PasswordLoginTask;
import com.netease.mpay.task.RelatedLoginTask;
import com.netease.mpay.task.RemoveAccountTask;
import com.netease.mpay.task.RuleViewer;
import com.netease.mpay.view.page.AccountLoginPage;
import com.netease.mpay.view.panel.LoginPanel;
import com.netease.mpay.view.widget.MobileInputChecker;
import com.netease.mpay.widget.EventTracker;

class PanelCallbacks implements LoginPanel.LoginPanelListener {
    /**
     * Owning controller; the callbacks created here reach its activity, intentParams and
     * loginPanel through it.
     */
    final LoginController controller;

    PanelCallbacks(LoginController controller) {
        this.controller = controller;
    }

    @Override
    public void onRegisterClick() {
        ActivityRouter.start(controller.activity, ActivityRouter.RouteTarget.RegistrationActivity, ((LoginIntentParams) controller.intentParams).toBaseParams(), null, 8);
    }

    @Override
    public void onLoginTypeClick(int action) {
        controller.onPanelAction(action);
    }

    @Override
    public void onBindCompactOption(View parent, TextView textView, LoginOptionGroup group) {
        group.bindCompactView(controller.activity, ((LoginIntentParams) controller.intentParams).getGameId(), parent, textView);
    }

    @Override
    public void onLoadLoginIcon(ImageView imageView, int action) {
        // Reads the icon from the controller's loginResponse, which is loaded in onCreate before
        // the panel exists.
        controller.loginResponse.getLoginOption(action).loadIcon(controller.activity, ((LoginIntentParams) controller.intentParams).getGameId(), imageView);
    }

    @Override
    public void onQrCodeLogin(QrCodeLogin.Info qrCode) {
        ActivityRouter.start(controller.activity, ActivityRouter.RouteTarget.QrCodeLoginActivity,
                new QrCodeLoginParams(((LoginIntentParams) controller.intentParams).toBaseParams(), qrCode), null, 6);
    }

    /**
     * Deletes the uid from share-login storage first, then from whichever in-memory list the
     * account came from; a null account is ignored.
     */
    @Override
    public void onDeleteAccount(final Account account) {

        if (null == account) return;

        new ShareLoginRemover(controller.activity)
                .remove(account.uid);
        new ShareLoginCleaner(controller.activity)
                .clear(account.uid);

        // Share-login accounts are matched by uid and only dropped from memory; other accounts are
        // removed from shareLoginData and also through a RemoveAccountTask.
        if (null != controller.shareLogins && account.fromShareLogin) {
            for (ShareLoginItem item : controller.shareLogins) {
                if (TextUtils.equals(item.uid, account.uid)) {
                    controller.shareLogins.remove(item);
                    // Breaking right after remove keeps the for-each iterator from advancing over
                    // a list that changed under it.
                    break;
                }
            }
        } else if (null != controller.shareLoginData && null != controller.shareLoginData.accounts) {
            controller.shareLoginData.accounts.remove(account);
            new RemoveAccountTask(controller.activity, ((LoginIntentParams) controller.intentParams).getGameId(), ((LoginIntentParams) controller.intentParams).getChannel(), account, false).execute();
        }

        // Both lists count as empty when null or of size zero; a single share login left keeps the
        // panel's account list.
        if ((null == controller.shareLogins || 1 > controller.shareLogins.size()) &&
                (null == controller.shareLoginData || null == controller.shareLoginData.accounts || 1 > controller.shareLoginData.accounts.size()) ) {
            controller.loginPanel.onAccountsEmpty();
        }
    }

    @Override
    public void onMobileLogin(String mobile) {
        // An invalid number only toasts, and no task starts.
        if (MobileInputChecker.isInvalid(mobile)) {
            controller.toast(controller.activity.getString(R.string.netease_mpay__login_input_mobile));
        } else {
            // MobileLoginCallback takes the phone so it can carry it into the next page once the
            // service rule is handled.
            new MobileLoginTask(controller.activity, ((LoginIntentParams) controller.intentParams).getGameId(), ((LoginIntentParams) controller.intentParams).getChannel(), mobile, false,
                    new MobileLoginCallback(this, mobile)).execute();
        }
    }

    @Override
    public void onShowDialog(String title, String content, DialogInterface.OnClickListener cb1, String positiveTxt,
                  DialogInterface.OnClickListener cb2, boolean cancelable) {

        controller.getDialogHelper().showDialog(title, content, cb1, positiveTxt, cb2, cancelable);
    }

    /**
     * Checks in order: empty account, account format, then empty encrypted password; the first
     * failure toasts and returns, so no task starts. Valid input runs PasswordLoginTask with the
     * intent extras.
     */
    @Override
    public void onAccountLogin(String account, String encryptedPwd, final AccountLoginPage.ResetListener listener) {
        if (TextUtils.isEmpty(account)) {
            controller.toast(controller.activity.getString(R.string.netease_mpay__login_err_no_input_account));
            return;
        }

        if (!AccountFormat.isValid(account)) {
            controller.toast(AccountFormat.formatErrorTip(controller.activity, ((LoginIntentParams) controller.intentParams).getGameId(), R.string.netease_mpay__login_err_format_template, 1));
            return;
        }

        if (TextUtils.isEmpty(encryptedPwd)) {
            controller.toast(controller.activity.getString(R.string.netease_mpay__login_input_login_password));
            return;
        }

        new PasswordLoginTask(controller.activity, ((LoginIntentParams) controller.intentParams).getGameId(), ((LoginIntentParams) controller.intentParams).getChannel(), ((LoginIntentParams) controller.intentParams).getExtras(), account, encryptedPwd,
                new AccountLoginCallback(this, listener)).execute();

    }

    @Override
    public void onPrivacyChoice(boolean agree) {
        PrivacySetting config = controller.accountManager.configDao().getPrivacySetting();
        // Agreement is stored as status 1 and refusal as 2, and saved back before the click is
        // tracked.
        config.status = (agree ? 1 : 2);
        controller.accountManager.configDao().savePrivacySetting(config);

        EventTracker.getInstance().trackClick(controller.activity, agree ? "agree" : "disagree");
    }

    @Override
    public void onShowStatusView() {
        controller.showStatusView(1);
    }

    @Override
    public void onBindOption(View parent, TextView textView, LoginOptionGroup group) {
        group.bindView(controller.activity, ((LoginIntentParams) controller.intentParams).getGameId(), parent, textView);
    }

    @Override
    public void onSavedAccountLogin(Account account) {
        // Share-login accounts are used as given; others are re-read by uid so the latest stored
        // token decides the path. If storage returns null, loginExpiredAccount ends in its
        // log-in-again toast.
        if (account.fromShareLogin) {
            controller.loginExpiredAccount(account, null);
        } else {
            controller.loginExpiredAccount(controller.accountManager.accountDao().getAccount(account.uid), null);
        }
    }

    @Override
    public void onToast(String errorMsg) {
        controller.toast(errorMsg);
    }

    @Override
    public void onRelatedLogin() {
        // Passes the controller's current isOneKeyLogin, so a value set from the intent or by
        // OnePassLoginCallback carries into this request.
        new RelatedLoginTask(controller.activity,
                ((LoginIntentParams) controller.intentParams).getGameId(), ((LoginIntentParams) controller.intentParams).getChannel(),
                ((LoginIntentParams) controller.intentParams).getExtras(), controller.isOneKeyLogin,
                5, new RelatedLoginCallback(this)).execute();
    }

    @Override
    public void onMobile2Login(String mobile) {
        // Same input check as onMobileLogin, but the request goes through Mobile2LoginTask and
        // Mobile2LoginCallback.
        if (MobileInputChecker.isInvalid(mobile)) {
            controller.toast(controller.activity.getString(R.string.netease_mpay__login_input_mobile));
        } else {
            new Mobile2LoginTask(controller.activity, ((LoginIntentParams) controller.intentParams).getGameId(), ((LoginIntentParams) controller.intentParams).getChannel(), mobile, false,
                    new Mobile2LoginCallback(this, mobile)).execute();
        }
    }

    @Override
    public void onOpenRule(String ruleUrl) {
        controller.openRuleUrl(ruleUrl);
        EventTracker.getInstance().trackClick(controller.activity, "other_rule");
    }

    @Override
    public boolean isOnePassSupported() {
        return OnePassLogin.isSupported(controller.activity, ((LoginIntentParams) controller.intentParams).getGameId());
    }

    @Override
    public void onBack() {
        controller.loginPanel.goBack();
    }

    @Override
    public void onCancel() {
        // Cancels the same way as pressing back when the panel cannot go back.
        controller.exitWithResult(new CancelResultData());
    }

    @Override
    public void onOnePassLogin() {
        new OnePassLogin(controller.activity, ((LoginIntentParams) controller.intentParams).getGameId(), 5
                , new OnePassLoginCallback(this)).start(false, false);
    }

    @Override
    public void onPrivacyRuleClick() {
        // Each rule link opens its built-in rule page and records a click under its own label.
        controller.showRule(RuleViewer.RuleType.GLOBAL_PRIVACY_RULE);
        EventTracker.getInstance().trackClick(controller.activity, "privacy_rule");
    }

    @Override
    public void onServiceRuleClick() {
        controller.showRule(RuleViewer.RuleType.MOBILE_SERVICE_RULE);
        EventTracker.getInstance().trackClick(controller.activity, "service_rule");
    }
}
