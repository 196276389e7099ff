/*
 * Entry page for a scanned code: it checks the scan target and account, shows a progress layout,
 * then sends the target to a URL pay lookup, an auth-code lookup or a payment QR lookup. Each
 * lookup either opens the login page (request code 1) or the pay page (request codes 2 and 3), or
 * ends the page at once; sub-page results return through onSubResult. Every exit path runs
 * finishAndSyncLogout, which finishes the activity and compares the login account with the
 * snapshot taken at creation to report a logout. Outcomes reach the caller as an integer through
 * the finish listener, or as login and order callbacks on the callback holder.
 */
package com.netease.mpay.codescanner;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.netease.mpay.ActivityRouter;
import com.netease.mpay.DebugLog;
import com.netease.mpay.R;
import com.netease.mpay.ScanCodeBasePage;
import com.netease.mpay.User;
import com.netease.mpay.intent.ActivityResultData;
import com.netease.mpay.intent.CloseIntent;
import com.netease.mpay.intent.ErrorToastIntent;
import com.netease.mpay.intent.IntentBase;
import com.netease.mpay.intent.LoginResultData;
import com.netease.mpay.intent.OrderIntent;
import com.netease.mpay.intent.PayCancelIntent;
import com.netease.mpay.intent.ScanCodeIntent;
import com.netease.mpay.intent.ScanLoginIntent;
import com.netease.mpay.intent.ScanPayIntent;
import com.netease.mpay.server.response.PayOrderResponse;
import com.netease.mpay.server.response.ScanCodeResponse;
import com.netease.mpay.storage.AccountStore;
import com.netease.mpay.storage.model.AccountRecord;
import com.netease.mpay.storage.model.GameConfig;
import com.netease.mpay.storage.model.LoginSession;
import com.netease.mpay.task.QrCodeInfoTask;
import com.netease.mpay.task.UrlPayTask;
import com.netease.mpay.task.callback.ApiCallback;
import com.netease.mpay.widget.MessageDialog;
import com.netease.payconfirm.ConfirmApi;
import com.netease.payconfirm.ConfirmApiCallback;
import com.netease.payconfirm.PayQrCodeInfo;

public class ScanCodeRouter extends ScanCodeBasePage {
    /**
     * These fields are set in onPageCreate only after the target and account checks pass; when
     * those checks fail they stay null and no dispatch happens.
     */
    private Resources resources;
    private GameConfig gameConfig;
    /**
     * Snapshot of the login-type account taken at page creation, compared later to detect that it
     * was replaced or removed.
     */
    private AccountRecord loginRecord;

    private ScanCodeIntent.ScanCodeTarget scanTarget;
    private AccountStore accountHelper;

    public ScanCodeRouter(FragmentActivity activity) {
        super(activity);
    }

    private void showProgressLayout() {
        // Replaces the whole content view with a progress layout while the lookups run.
        activity.setContentView(R.layout.netease_mpay__login_progress_dialog);
    }

    private void handleLoginSuccess(LoginResultData response) {
        // When the holder can take the login, the page finishes and the login callback receives
        // the user, and the finish listener is not called; otherwise the caller gets result 1
        // through finishWithResult.
        if (null != ((ScanCodeIntent) pageIntent).callbackHolder && ((ScanCodeIntent) pageIntent).callbackHolder.canLogin()) {
            finishAndSyncLogout();
            ((ScanCodeIntent) pageIntent).callbackHolder.getInnerOptionsCallback().onLoginSuccess(new User(response));
        } else {
            finishWithResult(1);
        }
    }

    private void handleQrCodeInfo(ScanCodeResponse qrCodeInfo) {
        // Games that require login refuse the scan while the stored login is incomplete; the
        // dialog's OK ends the page with result 4 and no login page opens.
        if (gameConfig.loginRequired && isLoginInfoIncomplete()) {
            new MessageDialog(activity).show(
                    resources.getString(R.string.netease_mpay__login_please_login_before_qrcode_scan),
                    resources.getString(R.string.netease_mpay__ok),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finishWithResult(4);
                        }
                    });
            return;
        }

        // Opens the login page with request code 1, which onSubResult pairs with a LoginResultData
        // to complete the login.
        ActivityRouter.route(activity, ActivityRouter.RouteTarget.ScanCodeLoginActivity, new ScanLoginIntent(
                new IntentBase.WebRouteParams(((ScanCodeIntent) pageIntent).getAccount(), "webLogin", ((ScanCodeIntent) pageIntent).getWebOptions()),
                ((ScanCodeIntent) pageIntent).qrCode, qrCodeInfo
        ), null, 1);
    }

    private void showErrorDialog(String message) {
        new MessageDialog(activity).show(message,
                resources.getString(R.string.netease_mpay__ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Any lookup error ends the page with result 999 once the user taps OK.
                        finishWithResult(999);
                    }
                });
    }

    private void requestPayOrder(String appId, String orderNo, String sessionId) {
        // Mirrors handleLoginSuccess: with a holder that can pay, the order request goes to its
        // callback after finishing; otherwise result 2 is reported.
        if (null != ((ScanCodeIntent) pageIntent).callbackHolder && ((ScanCodeIntent) pageIntent).callbackHolder.canPay()) {
            finishAndSyncLogout();
            ((ScanCodeIntent) pageIntent).callbackHolder.getInnerOptionsCallback().onFetchOrder(appId, orderNo, sessionId);
        } else {
            finishWithResult(2);
        }
    }

    private void dispatchScanTarget() {
        // The target's type selects one of three lookups; a target of any other type just closes
        // the page.
        if (scanTarget instanceof ScanCodeIntent.ScanCodeUrlTarget) {
            new UrlPayTask(activity, ((ScanCodeIntent) pageIntent).getAccount(), ((ScanCodeIntent.ScanCodeUrlTarget) scanTarget).uid, ((ScanCodeIntent.ScanCodeUrlTarget) scanTarget).url, new ApiCallback<PayOrderResponse>() {
                @Override
                public void onError(ApiCallback.ApiErrorCode code, String message) {
                    showErrorDialog(message);
                }

                @Override
                public void onSuccess(PayOrderResponse data) {
                    AccountStore accountStore = new AccountStore(activity, ((ScanCodeIntent) pageIntent).getAccount());
                    // A direct order needs the scanned uid to name a stored account that has a
                    // token; otherwise the pay page opens with request code 3, and onSubResult
                    // places the order once that page returns an OrderIntent.
                    AccountRecord targetAccount = accountStore.getAccounts().findById(((ScanCodeIntent.ScanCodeUrlTarget) scanTarget).uid);
                    if (null == targetAccount || TextUtils.isEmpty(targetAccount.token)) {
                        ActivityRouter.route(activity, ActivityRouter.RouteTarget.ScanCodePayActivity,
                                new ScanPayIntent(new IntentBase.WebRouteParams(((ScanCodeIntent) pageIntent).getAccount(), "webPay", ((ScanCodeIntent) pageIntent).getWebOptions()), new ScanPayIntent.ScanPayOrder(
                                        ((ScanCodeIntent.ScanCodeUrlTarget) scanTarget).uid, data
                                )), null, 3);
                    } else {
                        // 直接下单
                        LoginSession current = accountStore.getCurrent().get();
                        // The scanned URL is passed as the order number, together with the current
                        // session's id.
                        requestPayOrder(((ScanCodeIntent.ScanCodeUrlTarget) scanTarget).uid, ((ScanCodeIntent.ScanCodeUrlTarget) scanTarget).url, current.sessionId);
                    }
                }
            }).execute();
        } else if (scanTarget instanceof ScanCodeIntent.ScanCodeAuthTarget) {
            new QrCodeInfoTask(activity, ((ScanCodeIntent) pageIntent).getAccount(), ((ScanCodeIntent.ScanCodeAuthTarget) scanTarget).authCode, new ApiCallback<ScanCodeResponse>() {
                @Override
                public void onError(ApiCallback.ApiErrorCode code, String message) {
                    showErrorDialog(message);
                }

                @Override
                public void onSuccess(ScanCodeResponse data) {
                    // The response type chooses login or pay; each path first needs the callback
                    // holder to permit it, otherwise the page ends with result 5 or 6.
                    switch (data.type) {
                        case QRCODE_LOGIN:
                            if (null == ((ScanCodeIntent) pageIntent).callbackHolder || !((ScanCodeIntent) pageIntent).callbackHolder.isAllowLogin()) {
                                finishWithResult(5);
                            } else {
                                handleQrCodeInfo(data);
                            }
                            break;
                        case QRCODE_PAY:
                            if (null == ((ScanCodeIntent) pageIntent).callbackHolder || !((ScanCodeIntent) pageIntent).callbackHolder.isAllowPay()) {
                                finishWithResult(6);
                            } else {
                                ActivityRouter.route(activity, ActivityRouter.RouteTarget.ScanCodePayActivity,
                                        new ScanPayIntent(new IntentBase.WebRouteParams(((ScanCodeIntent) pageIntent).getAccount(), "webPay", ((ScanCodeIntent) pageIntent).getWebOptions()), new ScanPayIntent.ScanPayQrResult(
                                                data
                                        )), null, 2);
                            }
                            break;
                    }
                }
            }).execute();
        } else if (scanTarget instanceof ScanCodeIntent.ScanCodeQrTarget) {
            // Payment QR codes are resolved through ConfirmApi, and the result is converted to a
            // ScanCodeResponse so the pay page receives the same type as on the auth-code path.
            ConfirmApi.getInstance().getQrCodeInfo(((ScanCodeIntent.ScanCodeQrTarget) scanTarget).qrCode, new ConfirmApiCallback() {
                @Override
                public void onFailed(int code, String message) {
                    DebugLog.log("getQrCodeInfo onFailed: " + code + " " + message);
                    showErrorDialog(message);
                }

                @Override
                public void onSuccess(PayQrCodeInfo payQrCodeInfo) {
                    DebugLog.log("getQrCodeInfo onSuccess: " + payQrCodeInfo);
                    ScanCodeResponse response = ScanCodeResponse.from(payQrCodeInfo);
                    ActivityRouter.route(activity, ActivityRouter.RouteTarget.ScanCodePayActivity,
                            new ScanPayIntent(new IntentBase.WebRouteParams(((ScanCodeIntent) pageIntent).getAccount(), "webPay", ((ScanCodeIntent) pageIntent).getWebOptions()), new ScanPayIntent.ScanPayQrResult(
                                    response
                            )), null, 2);
                }
            });
        } else {
            new CloseIntent().start(activity);
        }
    }

    private void finishWithResult(int resultCode) {
        // Finishing and the logout check come first, so any logout callback fires before the
        // finish result is delivered.
        finishAndSyncLogout();

        if (null != ((ScanCodeIntent) pageIntent).finishListener) {
            ((ScanCodeIntent) pageIntent).finishListener.onFinish(resultCode);
        }
    }

    /**
     * Example: a current session with an accountId but a null sessionId counts as incomplete, as
     * does a login account that is marked inactive.
     */
    private boolean isLoginInfoIncomplete() {
        AccountRecord swap = accountHelper.getAccounts().findByType("login");
        LoginSession cur = accountHelper.getCurrent().get();
        return null == cur
                || null == cur.sessionId
                || null == cur.accountId
                || null == swap || !swap.valid || !swap.active;
    }

    private void finishAndSyncLogout() {
        activity.finish();

        // Re-reads the login account now so it can be compared with the snapshot taken at
        // creation.
        AccountRecord latestData = accountHelper.getAccounts().findByType("login");
        // the account logged in when the page opened was replaced or removed meanwhile
        boolean logout = null != loginRecord && loginRecord.active && (
                null == latestData ||
                        (null != latestData.token && !latestData.token.equals(loginRecord.token))
        );
        // Example: a snapshot that is active with token A and a latest record with token B reports
        // a logout for the snapshot's uid; a latest record with a null token does not.
        if (logout) {
            ((ScanCodeIntent) pageIntent).logoutListener.onLogout(loginRecord.uid, false);
        }
    }

    protected ScanCodeIntent createParams(Intent in) {
        return new ScanCodeIntent(in);
    }

    @Override
    public void onSubResult(int requestCode, int resultCode, Intent data, ActivityResultData result) {
        // Base handling runs first; error and close results are then handled before the
        // request-code routing below.
        super.onSubResult(requestCode, resultCode, data, result);

        if (result instanceof ErrorToastIntent) {
            ErrorToastIntent errorToastIntent = (ErrorToastIntent) result;
            // An error result with an empty message shows no dialog and falls through to the
            // request-code checks below.
            if (!TextUtils.isEmpty(errorToastIntent.message)) {
                showErrorDialog(errorToastIntent.message);
                return;
            }
        } else if (result instanceof CloseIntent) {
            // A closed sub-page ends this page with result 3, the same code used for back
            // navigation and finish requests.
            finishWithResult(3);
            return;
        }

        // Resumes the direct-order path after the pay page opened from the URL lookup returns an
        // order; this requires a finish listener and a target that is still a URL target.
        if (requestCode == 3 && result instanceof OrderIntent && null != ((ScanCodeIntent) pageIntent).finishListener && scanTarget instanceof ScanCodeIntent.ScanCodeUrlTarget) {
            AccountStore accountStore = new AccountStore(activity, ((ScanCodeIntent) pageIntent).getAccount());
            LoginSession current = accountStore.getCurrent().get();
            requestPayOrder(((ScanCodeIntent.ScanCodeUrlTarget) scanTarget).uid, ((ScanCodeIntent.ScanCodeUrlTarget) scanTarget).url, current.sessionId);
        } else if (requestCode == 1 && result instanceof LoginResultData) {
            handleLoginSuccess((LoginResultData) result);
        } else {
            // Example: a PayCancelIntent from the pay page opened with request code 2 gives result
            // 8; any other unmatched result, such as request 3 without an OrderIntent, gives 998.
            finishWithResult(requestCode == 2 && (result instanceof PayCancelIntent) ? 8 : 998);
        }
    }

    @Override
    public void onPageCreate(Bundle savedInstanceState) {
        super.onPageCreate(savedInstanceState);
        scanTarget = ((ScanCodeIntent) pageIntent).getScanTarget();
        // A missing target or account closes the page before any of the fields below are set.
        if (null == scanTarget || null == ((ScanCodeIntent) pageIntent).getAccount()) {
            new CloseIntent().start(activity);
            return;
        }

        resources = activity.getResources();
        accountHelper = new AccountStore(activity, ((ScanCodeIntent) pageIntent).getAccount());
        gameConfig = accountHelper.getGameConfigs().get();
        loginRecord = accountHelper.getAccounts().findByType("login");

        showProgressLayout();

        dispatchScanTarget();
    }

    @Override
    protected IntentBase createRouteParams(Intent intent) {
        return createParams(intent);
    }

    @Override
    public boolean onNavigateBack() {
        // Back navigation reports result 3 and finishes before the base class handles it.
        finishWithResult(3);
        return super.onNavigateBack();
    }

    @Override
    public boolean onFinishRequested() {
        // A finish request is reported with the same result 3 before the base class handles it.
        finishWithResult(3);
        return super.onFinishRequested();
    }
}
