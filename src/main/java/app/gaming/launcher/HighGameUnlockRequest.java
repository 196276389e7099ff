/*
 * GET request for a UserLockStatus whose handlers are built in the constructor. On success, unless
 * checkActivity returns true for the activity, an unlocked status completes the supplied
 * AuthResult with null, while a locked status shows a dialog whose confirm button opens the web
 * pay page; errors go to the launcher's failWithMessageCode.
 */
package app.gaming.launcher;

import android.app.Activity;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.netease.android.cloudgame.application.CGApp;
import com.netease.android.zennorio.db.AccountKey;
import com.netease.xy3dminicg.R;
import com.netease.android.cloudgame.gaming.core.launcher.GameLauncher;
import com.netease.android.zennorio.network.SimpleHttp;

import app.platform.misc.AuthResult;
import app.network.RuntimeEnv;
import app.core2.EnhanceManager;
import app.core.callback.ReporterImpl;
import app.service.ServiceLocator;
import app.session.model.UserLockStatus;
import app.service.api.AccountService;
import app.ui.dialog.DialogFactory;

public class HighGameUnlockRequest extends SimpleHttp.GetRequest<UserLockStatus> {
    public final GameLauncher.DefaultLauncher launcher;
    public final Activity activity;
    public final AuthResult flow;

    public HighGameUnlockRequest(GameLauncher.DefaultLauncher self, String url, Activity activity_, AuthResult flow_) {
        super(url);
        launcher = self;
        activity = activity_;
        flow = flow_;
        Activity currentActivity = activity;
        AuthResult currentFlow = flow;

        successCallback = (c) ->

           {
               UserLockStatus lockStatus = (UserLockStatus) c;
                if (GameLauncher.DefaultLauncher.checkActivity(launcher, currentActivity)) {
                } else {
                    // While locked, a dialog shows the unlock amount and offers the pay page.
                    // Otherwise the flow completes with null.
                    if (!lockStatus.isUnlocked()) {
                        Class service = AccountService.class;
                        // The amount comes from the account status under
                        // UNLOCK_CLOUD_PC_HIGH_YUAN, with 0 passed as the default.
                        int unlockAmount = ((AccountService)ServiceLocator.get(service)).getAccountStatus( AccountKey.UNLOCK_CLOUD_PC_HIGH_YUAN, 0);
                        DialogFactory dialogFactory = DialogFactory.INSTANCE;
                        // The amount is the single format argument of the tip string resource.
                        String unableMsg = CGApp.getApplication().getString(R.string.gaming_pc_high_game_unable_tip, Integer.valueOf(unlockAmount));
                        String unlockMsg = CGApp.getApplication().getString(R.string.gaming_pc_high_game_unlock_immediate);
                        // Only the confirm button gets an action; the cancel button's listener is
                        // null, so this code leaves the flow uncompleted on the locked path.
                        dialogFactory.createDialog(currentActivity, unableMsg, unlockMsg,
                                CGApp.getApplication().getString(R.string.gaming_quit_cancel),
                                view -> {
                                    openPayPage(currentActivity, view);
                                }, null).show();
                        ((ReporterImpl) EnhanceManager.getCallback()).reportWithParams("no_highgame_power", null);

                    } else {
                        currentFlow.complete(null);
                    }

                }
            };

        // Errors skip the activity check and go straight to the launcher with their code and
        // message.
        errorCallback = (code,message) ->
        {
            GameLauncher.DefaultLauncher.failWithMessageCode(launcher, code,message);
        };

        }

        /**
         * Takes a View it never reads, so it fits the dialog's click action; it navigates to the
         * pay page and then reports the visit.
         */
        public static void openPayPage(Activity activity, View view) {
            // The h5Url from the runtime config gets a pay route fragment, and its two %s slots
            // take "pc" and "free_pc".
            String payUrl = String.format(RuntimeEnv.config.h5Url + "#/pay?paytype=%s&close=ncg&from=%s&tab=coins", "pc", "free_pc");
            // The URL is passed under the "URL" key to the full-screen web view route.
            ARouter.getInstance().build("/libgaming/WebViewFullScreenActivity").withString("URL", payUrl).navigation(activity);
            ((ReporterImpl) EnhanceManager.getCallback()).reportWithParams("goget_highgame_power", null);
        }

}
