/*
 * Handles a web-page message that reports a one-key add-card result. The JSON becomes a
 * OneKeyAddCardResult, and a non-empty quickPayId is broadcast locally. A failed result shows its
 * errorDesc as a toast. If the registered card controller has a short password, a successful
 * result first sets the short pay password over the network; otherwise it finishes at once.
 * Finishing broadcasts a finish action, closes the activity and passes a BaseEvent carrying a
 * CardAddResult to the controller.
 */
package com.netease.epay.sdk.card.hybrid;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.netease.epay.sdk.base.event.BaseEvent;
import com.netease.epay.sdk.base.hybrid.JsCallback;
import com.netease.epay.sdk.base.hybrid.common.BaseMsg;
import com.netease.epay.sdk.base.hybrid.common.FinanceHandler;
import com.netease.epay.sdk.base.hybrid.msg.OneKeyAddCardResult;
import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.base.util.ToastUtil;
import com.netease.epay.sdk.card.AddOrVerifyCardController;
import com.netease.epay.sdk.card.model.CardAddResult;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.together.SetPwdNetCallBack;

import org.json.JSONObject;

public class OneKeyAddCardHandler extends FinanceHandler {
    @Override
    protected BaseMsg buildMsgFromJson(JSONObject jsonObject) {
        return parseResult(jsonObject);
    }

    @Override
    protected void handleRequest(WebView view, Context context, BaseMsg msg, JsCallback callback) {
        OneKeyAddCardResult cardResult = (OneKeyAddCardResult) msg;
        handleAddCardResult(view, context, cardResult, callback);
    }

    /**
     * Does nothing except confirm the callback unless the WebView's context is a FragmentActivity
     * and the result is non-null.
     */
    protected void handleAddCardResult(WebView view, Context context, OneKeyAddCardResult result, JsCallback callback) {
        FragmentActivity bindActivity = null;
        if (view != null && view.getContext() instanceof FragmentActivity) {
            bindActivity = (FragmentActivity) view.getContext();
        }
        if (result != null && bindActivity != null) {
            // Sent whenever a quickPayId exists, even when the result itself reports failure.
            if (!TextUtils.isEmpty(result.quickPayId)) {
                Intent intent = new Intent("com.netease.epay.sdk.add.card.suc");
                intent.putExtra("quickPayId", result.quickPayId);
                LocalBroadcastManager manager = LocalBroadcastManager.getInstance(bindActivity);
                manager.sendBroadcast(intent);
            }

            String errorMsg = result.isSuccess() ? null : result.errorDesc;
            if (!TextUtils.isEmpty(errorMsg)) {
                ToastUtil.show(bindActivity, errorMsg);
            }

            // With no "card" controller registered, the activity stays open and no event is dealt;
            // the callback is still confirmed.
            AddOrVerifyCardController controller = (AddOrVerifyCardController) ControllerRouter.getController("card");
            if (controller != null) {
                // The short-password call runs only on success with a non-empty short password.
                // Any other case finishes straight away with bundleOrCardList false.
                if (result.isSuccess() && !TextUtils.isEmpty(controller.getShortPwd())) {
                    JSONObject jsonObject = AddOrVerifyCardController.newJsonBuilder().build();
                    LogicUtil.jsonPut(jsonObject, "shortPayPwd", controller.getShortPwd());
                    // The encode factor is taken from the bus of the same "card" controller.
                    LogicUtil.jsonPut(jsonObject, "shortPwdEncodeFactor", LogicUtil.getFactor(ControllerRouter.getBusByCtrlKey("card")));
                    // bindActivity is assigned twice, so it is not effectively final; this copy
                    // lets the anonymous callback use it.
                    FragmentActivity activity = bindActivity;
                    HttpClient.startRequest("set_short_pay_pwd.htm", jsonObject, false, bindActivity, new SetPwdNetCallBack(bindActivity) {

                        @Override
                        protected void goNextStep(boolean bundleOrCardList) {
                            // Passes the bundleOrCardList flag chosen by SetPwdNetCallBack through
                            // to the result.
                            finishAddCard(controller, result, bundleOrCardList, activity);
                        }
                    });

                } else {
                    finishAddCard(controller, result, false, bindActivity);
                }

            }

        }
        // Always answers code 0, whatever the outcome, including when the result or activity was
        // missing.
        callback.confirm(createRep(0, null));
    }

    private void finishAddCard(AddOrVerifyCardController controller, OneKeyAddCardResult result, boolean bundleOrCardList, FragmentActivity bindActivity) {
        // The finish broadcast and activity close happen before controller.deal, so the controller
        // gets the event after the screen is gone.
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(bindActivity);
        manager.sendBroadcast(new Intent("action_one_key_add_card_finish"));
        bindActivity.finish();
        CardAddResult addCardResult = new CardAddResult();
        addCardResult.quickPayId = result.quickPayId;
        addCardResult.bundleOrCardList = bundleOrCardList;

        String retCode = result.retCode;
        // The description is null on success, so only failures carry a message.
        String retDesc = result.isSuccess() ? null : result.errorDesc;
        BaseEvent event = new BaseEvent(retCode, retDesc);
        event.obj = addCardResult;
        controller.deal(event);
    }

    /**
     * Overridable so subclasses can parse into a subtype of OneKeyAddCardResult.
     */
    protected OneKeyAddCardResult parseResult(JSONObject jsonObject) {
        return new OneKeyAddCardResult(jsonObject);
    }
}
