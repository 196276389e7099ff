/*
 * POST request that sends operate_type 2 and the game code for one MobileActivity, with both
 * callbacks wired in the constructor. A success whose isLastRead() is false shows a toast with the
 * last hang-up time divided by 60 and rounded up. An error opens a cancelable dialog whose confirm
 * button finishes the activity through MobileActivityFinishListener, then logs the code and
 * message.
 */
package app.gaming.launch;

import com.netease.android.cloudgame.application.CGApp;
import com.netease.android.cloudgame.gaming.MobileActivity;
import com.netease.android.zennorio.gaming.R$string;
import com.netease.android.zennorio.gaming.net.MobileHangUpQuitResp;
import com.netease.android.zennorio.network.SimpleHttp;

import app.gaming.notify.QuitDialog;
import app.xlog.NcgLog;
import app.gaming.keymap.ExtFunctionsKt;

public class MobileActivityQuitRequest extends SimpleHttp.PostRequest<MobileHangUpQuitResp> {
    public final String gameCode;
    public final MobileActivity activity;

    public MobileActivityQuitRequest(MobileActivity activity, String url, String gameCode) {
        super(url);
        this.activity = activity;
        this.gameCode = gameCode;

        params.put("operate_type", 2);
        params.put("game_code", this.gameCode);

        successCallback = new SimpleHttp.SuccessCallback<MobileHangUpQuitResp>() {
            @Override
            public void onSuccess(MobileHangUpQuitResp resp) {
                NcgLog.infoTagged("MobileActivity", "quitMobileHangUp success, getLastHangUpTime = " + resp.getLastHangUpTime() + ", resp.isLastRead = " + resp.isLastRead());
                if (!resp.isLastRead()) {
                    // Rounds up after dividing by 60: 61 gives 2, 60 gives 1, and 0 gives 0, which
                    // shows no toast.
                    int time = (int) Math.ceil(resp.getLastHangUpTime() / 60.0F);
                    if (time > 0) {
                        ExtFunctionsKt.showToastText(CGApp.getApplication().getString(R$string.gaming_hang_up_last_hang_up_time, time));
                    }
                }
            }
        };

        errorCallback = new SimpleHttp.ErrorCallback() {
            @Override
            public void onError(int code, String msg) {
                onQuitFailed(code, msg);
            }
        };
    }

    /**
     * Public, so it can also be called directly; only the confirm button finishes the activity.
     */
    public void onQuitFailed(int code, String msg) {
        QuitDialog.QuitParams dialogParams = new QuitDialog.QuitParams(R$string.gaming_hang_up_cancel_failed);
        dialogParams.setSure(R$string.gaming_hang_up_cancel_failed_confirm, new MobileActivityFinishListener(this));
        dialogParams.cancelable = true;
        dialogParams.show();
        NcgLog.errorTagged("MobileActivity", "quitMobileHangUp failed, code = " + code + ", msg = " + msg);
    }
}
