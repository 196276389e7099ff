/*
 * POST request made for a MobileFragment that sends operate_type 2 and the game code, wiring its
 * success and error callbacks in the constructor. On success, unless isLastRead() is true, it
 * toasts the last hang-up time divided by 60 and rounded up, when that is above zero. On error it
 * shows a cancelable dialog whose confirm button finishes the hosting activity through
 * MobileFragmentFinishListener, then logs the code and message.
 */
package app.gaming.launch;

import com.netease.android.cloudgame.application.CGApp;
import com.netease.android.zennorio.gaming.R$string;
import com.netease.android.zennorio.gaming.net.MobileHangUpQuitResp;
import com.netease.android.zennorio.network.SimpleHttp;

import app.gaming.notify.QuitDialog;
import app.xlog.NcgLog;
import app.gaming.keymap.ExtFunctionsKt;

public class MobileFragmentQuitRequest extends SimpleHttp.PostRequest<MobileHangUpQuitResp> {
    public final String gameCode;
    public final MobileFragment fragment;

    public MobileFragmentQuitRequest(MobileFragment fragment, String url, String gameCode) {
        super(url);
        this.fragment = fragment;
        this.gameCode = gameCode;

        params.put("operate_type", 2);
        params.put("game_code", this.gameCode);

        successCallback = new SimpleHttp.SuccessCallback<MobileHangUpQuitResp>() {
            @Override
            public void onSuccess(MobileHangUpQuitResp resp) {
                NcgLog.infoTagged("MobileFragment", "quitMobileHangUp success, getLastHangUpTime = " + resp.getLastHangUpTime() + ", resp.isLastRead = " + resp.isLastRead());
                if (!resp.isLastRead()) {
                    // Example: 150 gives 2.5, rounded up to 3; 0 gives 0 and no toast.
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
     * Only the confirm button finishes the activity; the failure is logged after the dialog is
     * shown.
     */
    public void onQuitFailed(int code, String msg) {
        QuitDialog.QuitParams dialogParams = new QuitDialog.QuitParams(R$string.gaming_hang_up_cancel_failed);
        dialogParams.setSure(R$string.gaming_hang_up_cancel_failed_confirm, new MobileFragmentFinishListener(this));
        dialogParams.cancelable = true;
        dialogParams.show();
        NcgLog.errorTagged("MobileFragment", "quitMobileHangUp failed, code = " + code + ", msg = " + msg);
    }
}
