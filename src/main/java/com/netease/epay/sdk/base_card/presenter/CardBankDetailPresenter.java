/*
 * Drives a bank-card detail screen: initArguments parses the supported-bank JSON and real-name
 * fields from the fragment's arguments, and the fragment later reports the chosen card through
 * setSelectedCard. On the done click, a user whose identity info says unidentified first goes
 * through face verification. The verifyId from that step is kept as livenessId and sent with the
 * later form query. next() then either hands the card to BankSchemeJumper or fetches a bank form
 * and opens it in a web view.
 */
package com.netease.epay.sdk.base_card.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.netease.epay.sdk.base.core.BaseData;
import com.netease.epay.sdk.base.model.QueryBankFormInfo;
import com.netease.epay.sdk.base.model.SignAgreementInfo;
import com.netease.epay.sdk.base.network.AbsNetCallback;
import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.network.INetCallback;
import com.netease.epay.sdk.base.ui.SdkActivity;
import com.netease.epay.sdk.base.ui.WebViewActivity;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.base.util.SdkGson;
import com.netease.epay.sdk.base_card.biz.IShortPwdConfig;
import com.netease.epay.sdk.base_card.biz.BankSchemeJumper;
import com.netease.epay.sdk.base_card.model.SupportAddBank;
import com.netease.epay.sdk.base_card.model.SupportBankCard;
import com.netease.epay.sdk.base_card.ui.CardBankDetailFragment;
import com.netease.epay.sdk.controller.ControllerCallback;
import com.netease.epay.sdk.controller.ControllerJsonBuilder;
import com.netease.epay.sdk.controller.ControllerResult;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.model.JsonBuilder;

import java.util.ArrayList;

import org.json.JSONObject;

public class CardBankDetailPresenter {
    protected CardBankDetailFragment host;
    protected SdkActivity actv;
    /**
     * Built with this presenter so it can call back into it; it takes the isCmbCard branch of
     * next() and queries sign results in hostResume.
     */
    BankSchemeJumper openLogic;
    protected String supportBanksJson;
    private String certNo;
    private String trueName;
    protected SupportAddBank bank;

    private String livenessId;//app端活检通过后得到的livenessId

    protected SupportBankCard card; //当前选中的卡

    public CardBankDetailPresenter(CardBankDetailFragment host) {
        this.host = host;
        this.actv = (SdkActivity) host.getActivity();
        openLogic = new BankSchemeJumper(host, this);
    }


    /**
     * Call this before the other methods, because bank, certNo and trueName stay null until it
     * runs. The layout update happens even when bank parses to null. The help button is shown only
     * when helpAddress is non-empty.
     */
    public void initArguments() {
        Bundle bundle = host.getArguments();
        if (bundle != null) {
            supportBanksJson = bundle.getString("addcard_support_banks");
            certNo = bundle.getString("addcard_realname_certNo");
            trueName = bundle.getString("addcard_realname_trueName");
            bank = SdkGson.getGson().fromJson(supportBanksJson, SupportAddBank.class);
            host.updataCardChooseLayout(bank);
            if (bank != null)
                host.setRightShow(!TextUtils.isEmpty(bank.helpAddress));
        }
    }

    /**
     * Copies the bank's list, so inserting at index 0 never changes bank.agreementInfos. Example:
     * bank has [A, B] and the card has C, giving [C, A, B].
     */
    public ArrayList<SignAgreementInfo> getCurrentSignAgreementInfos() {
        ArrayList<SignAgreementInfo> agreements;
        if (bank != null && bank.agreementInfos != null) {
            agreements = new ArrayList<>(bank.agreementInfos);
        } else {
            agreements = new ArrayList<>();
        }
        // "法律协议和风险提示"第一条一定得是当前选择卡的条目
        if (card != null && card.agreementInfo != null) {
            agreements.add(0, card.agreementInfo);
        }
        return agreements;
    }

    public String getHelpAddress() {
        if (bank != null)
            return bank.helpAddress;
        return null;
    }

    public void setSelectedCard(SupportBankCard card) {
        this.card = card;
    }

    public void doneClick() {
        // A null identityInfo counts as identified, so the flow goes straight to next().
        if (BaseData.identityInfo != null && !BaseData.identityInfo.identified) { // 如果是未实名，跳app端活体验证
            goRealName();
        } else {
            next();
        }
    }

    protected void next() {
        // With no selected card, the click does nothing.
        if (card == null) {
            return;
        }
        if (openLogic.isCmbCard(card))
            openLogic.requestBankForm();
        else
            go2BankForm();
    }

    /**
     * The request is the biz-type JSON plus queryType and the selected card's bankId, so card must
     * be set. livenessId is added only after face verification has produced one.
     */
    public <T> void queryBankForm(String type, INetCallback<T> callback) {
        JSONObject jsonObject = getJsonForCard();
        if (!TextUtils.isEmpty(livenessId))
            LogicUtil.jsonPut(jsonObject, "livenessId", livenessId);
        LogicUtil.jsonPut(jsonObject, "queryType", type);
        LogicUtil.jsonPut(jsonObject, "bankId", card.bankId);
        HttpClient.startRequest("query_bank_form.htm", jsonObject, false, actv, callback);
    }

    public void go2BankForm() {
        // Opens the form only when the response carries a bankForm. The page title is the bank
        // name and the help link is getHelpAddress().
        queryBankForm("BANK_FORM", new AbsNetCallback<QueryBankFormInfo>() {
            @Override
            public void success(FragmentActivity act, QueryBankFormInfo result) {
                if (result != null && result.bankForm != null) {
                    WebViewActivity.launchForFormData(act, result.bankForm, bank.bankName, getHelpAddress());
                }
            }
        });
    }

    protected void goRealName() {
        // Passes the certNo and trueName read in initArguments to the face controller. A failed or
        // cancelled result leaves the flow where it is.
        JSONObject faceJson = ControllerJsonBuilder.getFaceJson("verify", null);
        LogicUtil.jsonPut(faceJson, "sceneType", "unverified_identityInParam");
        LogicUtil.jsonPut(faceJson, "certNo", certNo);
        LogicUtil.jsonPut(faceJson, "trueName", trueName);
        ControllerRouter.route("face", actv, faceJson, new ControllerCallback() {
            @Override
            public void dealResult(ControllerResult result) {
                if (result.isSuccess) {
                    if (result.otherParams != null) {
                        // Stored before next() so that queryBankForm includes it in the request.
                        livenessId = result.otherParams.optString("verifyId");
                    }
                    next();
                }
            }
        });
    }

    /**
     * The hosting activity must implement IShortPwdConfig, or this cast throws ClassCastException.
     */
    public void setShortPwd(String factor) {
        ((IShortPwdConfig) actv).setShortPwd(factor);
    }

    /**
     * The host calls this on each resume so openLogic can check the sign outcome.
     */
    public void hostResume() {
        openLogic.querySignResult();
    }

    /**
     * Base JSON for queryBankForm; the biz type is its only content here, and subclasses can
     * override it to add fields.
     */
    public JSONObject getJsonForCard() {
        return new JsonBuilder().addBizType().build();
    }

}
