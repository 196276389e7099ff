/*
 * Handles the quit-account confirm button. It logs the user out of both the login and account
 * services, then asks QuitAccountHelper to check the session and either log in again or call the
 * given callback. Finally it reports the confirm event.
 */
package app.announcement.ui;

import android.content.Context;
import android.view.View;

import app.service.ServiceLocator;
import app.service.api.AccountService;
import app.service.api.BooleanCallback;
import app.service.api.LoginService;
import app.core2.EnhanceManager;
import app.core.callback.ReporterImpl;
import com.netease.android.cloudgame.enhance.analysis.ReportLevel;

public final class QuitAccountClickListener implements View.OnClickListener {
    public final Context $context;
    public final BooleanCallback $loginCallback;

    public QuitAccountClickListener(Context context, BooleanCallback booleanCallback) {
        this.$context = context;
        this.$loginCallback = booleanCallback;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ServiceLocator.getService(LoginService.class).logoutUser();
        ServiceLocator.getService(AccountService.class).logout();
        // Runs after both logouts, so the login-state check sees the session as they left it.
        QuitAccountHelper.INSTANCE.checkAndProceed(this.$context, this.$loginCallback);
        ((ReporterImpl) EnhanceManager.getCallback()).report(ReportLevel.NORMAL, "mini_quit_account_confirm");
    }
}
