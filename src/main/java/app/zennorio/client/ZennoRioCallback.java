/*
 * Receives ntunisdk listener callbacks for login, logout, init, orders, friends, ranks, protocol,
 * code scanning and extension calls. Login, logout, code-scanner, protocol and extension results
 * go to the ZennoRioClient singleton. Login and logout codes are also mapped onto the optional
 * loginCallback, and a failed login logs the user out through LoginService. finishInit sets the
 * shared InitState fields and runs the init callback that was waiting. Every other callback only
 * writes a log line under one tag.
 */
package app.zennorio.client;

import com.netease.ntunisdk.base.AccountInfo;
import com.netease.ntunisdk.base.OnCodeScannerListener;
import com.netease.ntunisdk.base.OnContinueListener;
import com.netease.ntunisdk.base.OnExitListener;
import com.netease.ntunisdk.base.OnExtendFuncListener;
import com.netease.ntunisdk.base.OnFinishInitListener;
import com.netease.ntunisdk.base.OnLoginDoneListener;
import com.netease.ntunisdk.base.OnLogoutDoneListener;
import com.netease.ntunisdk.base.OnOrderCheckListener;
import com.netease.ntunisdk.base.OnProtocolFinishListener;
import com.netease.ntunisdk.base.OrderInfo;
import com.netease.ntunisdk.base.QueryFriendListener;
import com.netease.ntunisdk.base.QueryRankListener;
import com.netease.ntunisdk.zennorio_client.ZennoRioClient;

import app.service.ServiceLocator;
import app.sdk.state.InitState;
import app.service.api.LoginService;
import app.xlog.NcgLog;

import java.util.List;

public final class ZennoRioCallback implements
        OnLoginDoneListener,
        OnLogoutDoneListener,
        OnOrderCheckListener,
        OnFinishInitListener,
        OnContinueListener,
        OnExitListener,
        QueryFriendListener,
        QueryRankListener,
        OnProtocolFinishListener,
        OnExtendFuncListener, OnCodeScannerListener {
    
    /**
     * Log tag used by every callback in this class.
     */
    public final String tag = "Uni-UniCallback";
    
    /**
     * May be null. Every call on it is guarded, and the ZennoRioClient notification still happens
     * without it.
     */
    public LoginCallback loginCallback;

    @Override
    public void loginDone(int i) {
        // loginCallback is logged with the code, so the log shows whether a callback was set.
        NcgLog.infoObjects(tag, "loginDone", i, loginCallback);

        // ZennoRioClient is told of the result before loginCallback, for success and failure
        // alike.
        ZennoRioClient.getInst().notifyLoginDone(i);
        // Only code 0 counts as success. Any other code logs the user out and reports onFailure.
        if (i == 0) {
            if (loginCallback != null) {
                loginCallback.onSuccess(i);
            }

        } else {
            // logoutUser runs whether or not loginCallback is set, and always before onFailure.
            ServiceLocator.get(LoginService.class).logoutUser();
            if (loginCallback != null) {
                loginCallback.onFailure();
            }
        }
    }

    @Override
    public void logoutDone(int i) {
        NcgLog.infoObjects(tag, "onLogoutDone", i);
        // The notification comes first, so ZennoRioClient gets every logout code, including those
        // that also lead to onFailure below.
        ZennoRioClient.getInst().notifyLogoutDone(i);
        // Codes 0 and 3 are both reported as onFailure. Every other code only reaches
        // ZennoRioClient.
        switch (i) {
            case 0:
                if (loginCallback != null) {
                    loginCallback.onFailure();
                }
                break;

            case 3:
                if (loginCallback != null) {
                    loginCallback.onFailure();
                }
                break;
            default:
                break;
                
        }
    }

    @Override
    public void orderCheckDone(OrderInfo orderInfo) {
        // Order results are only logged. No order state is kept here.
        NcgLog.infoObjects(tag, "orderCheckDone", orderInfo);
    }

    @Override
    public void orderConsumeDone(OrderInfo orderInfo) {
        NcgLog.infoObjects(tag, "orderConsumeDone", orderInfo);
    }

    @Override
    public void finishInit(int code) {
        NcgLog.infoObjects(tag, "finishInit", code);
        // Any code other than 0 or 2 leaves finishedInit and pendingCallback untouched, so a
        // waiting callback keeps waiting.
        if (code == 0 || code == 2) {
            // The flag is set before the callback runs, so code inside onDone already sees
            // finishedInit as true.
            InitState.finishedInit = true;
            if (InitState.pendingCallback != null) {
                InitState.pendingCallback.onDone();
            }
            // Cleared after the call so the callback runs at most once. If onDone throws, this
            // line is skipped and the callback stays set. A callback stored during onDone is
            // cleared here too.
            InitState.pendingCallback = null;
        }
    }

    @Override
    public void codeScannerFinish(int code, String message) {
        NcgLog.infoObjects(tag, "codeScannerFinish", code, message);
        // Code and message reach ZennoRioClient unchanged after logging.
        ZennoRioClient.getInst().notifyCodeScannerDone(code, message);
    }

    /**
     * Exit-view results are only logged. Nothing here continues or closes the app.
     */
    @Override
    public void continueGame() {
        NcgLog.infoTagged(tag, "continueGame");
    }

    @Override
    public void exitApp() {
        NcgLog.infoTagged(tag, "exitApp");
    }

    @Override
    public void onOpenExitViewFailed() {
        NcgLog.infoTagged(tag, "onOpenExitViewFailed");
    }

    /**
     * Achievement, friend and rank results are only logged. No list or account passed in is
     * stored.
     */
    @Override
    public void onUpdateAchievement(boolean ret) {
        NcgLog.infoObjects(tag, "onUpdateAchievement", ret);
    }

    @Override
    public void onIsDarenUpdated(boolean isDaRen) {
        NcgLog.infoObjects(tag, "onIsDarenUpdated", isDaRen);
    }

    @Override
    public void onQueryFriendListFinished(List<AccountInfo> friends) {
        NcgLog.infoObjects(tag, "onQueryFriendListFinished", friends);
    }

    @Override
    public void onInviterListFinished(List<AccountInfo> fromFriends) {
        NcgLog.infoObjects(tag, "onInviterListFinished", fromFriends);
    }

    @Override
    public void onQueryAvailablesInviteesFinished(List<AccountInfo> invitableFriends) {
        NcgLog.infoObjects(tag, "onQueryAvailablesInviteesFinished", invitableFriends);
    }

    @Override
    public void onInviteFriendListFinished(List<String> result) {
        NcgLog.infoObjects(tag, "onInviteFriendListFinished", result);
    }

    @Override
    public void onApplyFriendFinished(boolean b) {
        NcgLog.infoObjects(tag, "onApplyFriendFinished", b);
    }

    @Override
    public void onQueryFriendListInGameFinished(List<AccountInfo> friendList) {
        NcgLog.infoObjects(tag, "onQueryFriendListInGameFinished", friendList);
    }

    @Override
    public void onQueryRankFinished(List<AccountInfo> rankList) {
        NcgLog.infoObjects(tag, "onQueryRankFinished", rankList);
    }

    @Override
    public void onUpdateRankFinished(boolean ret) {
        NcgLog.infoObjects(tag, "onUpdateRankFinished", ret);
    }

    @Override
    public void onQueryMyAccountFinished(AccountInfo myAccountInfo) {
        NcgLog.infoObjects(tag, "onQueryMyAccountFinished", myAccountInfo);
    }

    @Override
    public void onProtocolFinish(int code) {
        NcgLog.infoObjects(tag, "onProtocolFinish", code);
        // The protocol result code reaches ZennoRioClient unchanged after logging.
        ZennoRioClient.getInst().notifyProtocolFinish(code);
    }

    @Override
    public void onExtendFuncCall(String s) {
        NcgLog.infoObjects(tag, "onExtendFuncCall", s);
        ZennoRioClient.getInst().notifyOnExtendFuncCall(s);
    }
}
