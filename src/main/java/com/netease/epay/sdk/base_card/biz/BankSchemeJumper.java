/*
 * Drives signing a card through the bank's own app. requestBankForm asks the presenter for a
 * "SCHEME" form, records its quickPayId and opens the returned scheme. It falls back to the in-SDK
 * bank form when no scheme comes back or the query fails. A delayed check then decides whether the
 * user left the page; if so, a later querySignResult call asks the server for the signing result.
 * isCmbCard tells whether a card qualifies for this path.
 */
package com.netease.epay.sdk.base_card.biz;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.netease.epay.sdk.base.model.QueryBankFormInfo;
import com.netease.epay.sdk.base.network.AbsNetCallback;
import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.network.NewBaseResponse;
import com.netease.epay.sdk.base.ui.SdkActivity;
import com.netease.epay.sdk.base.util.AppUtils;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.base.util.UIDispatcher;
import com.netease.epay.sdk.base_card.model.QueryCardInfo;
import com.netease.epay.sdk.base_card.model.SupportBankCard;
import com.netease.epay.sdk.base_card.presenter.CardBankDetailPresenter;

import org.json.JSONObject;

/**
 * 主动签约流程，跳转银行App签约
 */
public class BankSchemeJumper {

    private Fragment fragment;
    private SdkActivity activity;
    private CardBankDetailPresenter presenter;
    private String quickPayId;
    private boolean jumping = false;
    private boolean resumePending =false;

    public BankSchemeJumper(Fragment fragment, CardBankDetailPresenter presenter) {
        this.fragment = fragment;
        // The fragment must already be attached to an SdkActivity here, since the cast result
        // serves every later app jump and request.
        this.activity = (SdkActivity) fragment.getActivity();
        this.presenter = presenter;
    }

    public void requestBankForm() {
        presenter.queryBankForm("SCHEME", new AbsNetCallback() {
            @Override
            public void success(FragmentActivity activity, Object obj) {
                onBankForm(activity, (QueryBankFormInfo) obj);
            }

            public void onBankForm(FragmentActivity activity, QueryBankFormInfo bankForm) {
                if (bankForm == null || TextUtils.isEmpty(bankForm.bankScheme)) {
                    goToBankForm();
                } else {
                    BankSchemeJumper.this.quickPayId = bankForm.quickPayId;
                    openScheme(bankForm.bankScheme);
                }

            }

            @Override
            public void onUnhandledFail(FragmentActivity activity, NewBaseResponse baseResponse) {
                goToBankForm();
            }
        });

    }

    public void openScheme(String scheme) {
        if (TextUtils.isEmpty(scheme)) {
            goToBankForm();
        } else {
            // jumping blocks a second jump until the delayed check has run.
            if (!jumping) {
                AppUtils.openOuterApp(activity, scheme, false);
                scheduleResumeCheck();
            }
        }
    }

    private void goToBankForm() {
        presenter.go2BankForm();
    }

    /**
     * 若跳转后页面仍在前台则转入银行表单，否则待返回时查询签约结果
     */
    private void scheduleResumeCheck() {
        // jumping is cleared first, so openScheme can jump again even when the fragment has since
        // been detached.
        UIDispatcher.runOnUiThread(fragment.getActivity(), new Runnable() {
            @Override
            public void run() {
                jumping = false;
                if (fragment.isDetached()) {
                    return;
                }
                if (fragment.isResumed()) {
                    goToBankForm();
                } else {
                    resumePending = true;
                }
            }
        }, 1500);
        // Set after posting; the runnable runs later on the UI thread and clears it.
        jumping = true;
    }

    public void querySignResult() {
        // Does nothing unless the delayed check found the page in the background; the flag is
        // cleared right after the request starts, not on its reply, so repeated calls send one
        // query.
        if (resumePending) {
            JSONObject jsonObject = presenter.getJsonForCard();
            // Adds the quickPayId saved from the bank form to the card request fields.
            LogicUtil.jsonPut(jsonObject, "quickPayId", quickPayId);
            HttpClient.startRequest("query_gate_sign_result.htm", jsonObject, false, activity, new AbsNetCallback() {
                @Override
                public void success(FragmentActivity activity, Object obj) {
                    onSignResult(activity, (QueryCardInfo) obj);
                }

                public void onSignResult(FragmentActivity activity, QueryCardInfo result) {
                    // Only a reply with isSignSuccess passes its quickPayId to the presenter;
                    // failures and unsuccessful results are ignored here.
                    if (result != null && result.isSignSuccess) {
                        presenter.setShortPwd(result.quickPayId);
                    }
                }

                @Override
                public void onUnhandledFail(FragmentActivity activity, NewBaseResponse baseResponse) {
                }
            });
            resumePending = false;

        }
    }

    /**
     * 是否招行借记卡且已安装招行App
     */
    public boolean isCmbCard(SupportBankCard supportBankCard) {
        // A card qualifies when its bankId is "2233", or when its name contains the bank's name
        // and cardType is "debit"; either way the bank's app must also be installed.
        if ("2233".equals(supportBankCard.bankId)) {
            return isCmbInstalled(activity);
        } else if (supportBankCard.bankName!=null && supportBankCard.bankName.contains("招商") && "debit".equals(supportBankCard.cardType)) {
            return isCmbInstalled(activity);
        }
        return false;
    }

    private boolean isCmbInstalled(Context context) {
        if (context == null) {
            return false;
        }
        PackageInfo packageInfo = null;
        try {
            // getPackageInfo throws NameNotFoundException when the package is not installed; the
            // empty catch leaves packageInfo null, giving false.
            packageInfo = context.getPackageManager().getPackageInfo("cmb.pb", 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return packageInfo != null;
    }

}
