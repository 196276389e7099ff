/*
 * Decides whether a flow may continue or must go through login first. proceedIfLoggedIn launches
 * login unless the session is logged in and either the login method is URS_H5 or a login result
 * has already arrived. Otherwise it calls the callback with null. The static hasVerified flag is
 * set by LoginResultCallback and is never cleared in this code.
 */
package app.announcement.ui;

import android.content.Context;

import app.service.ServiceLocator;
import app.session.SessionManager;
import app.service.api.BooleanCallback;
import app.service.api.LoginService;
import app.service.api.ServiceListener;
import com.netease.android.cloudgame.plugin.export.interfaces.LoginImpl;
import kotlin.jvm.internal.Intrinsics;

public final class QuitAccountHelper implements ServiceListener {
    public static final QuitAccountHelper INSTANCE = new QuitAccountHelper();
    public static boolean hasVerified;

    @Override // app.service.api.ServiceListener
    public void onLogin(String str) {
        // Only checks for a null user id; nothing else is done on login.
        if (str == null) {
            Intrinsics.checkNotNullParameter(null, "userId");
            throw null;
        }
    }

    @Override // app.service.api.ServiceListener
    public void onLoginSuccess() {
    }

    @Override // app.service.api.ServiceListener
    public void onLogout() {
    }

    public static final class LoginResultCallback implements BooleanCallback {
        public final BooleanCallback $callback;

        public LoginResultCallback(BooleanCallback booleanCallback) {
            this.$callback = booleanCallback;
        }

        @Override // app.service.api.BooleanCallback
        public void onChanged(Boolean bool) {
            // Set on every login result, whether the value is true, false or null, so later checks
            // skip the login step for logged-in users.
            QuitAccountHelper.hasVerified = true;
            BooleanCallback booleanCallback = this.$callback;
            if (booleanCallback != null) {
                booleanCallback.onChanged(bool);
            }
        }
    }

    public final void checkAndProceed(Context context, BooleanCallback callback) {
        if (context != null) {
            proceedIfLoggedIn(context, callback);
        } else {
            // A null context ends the call with an exception.
            Intrinsics.checkNotNullParameter(null, "context");
            throw null;
        }
    }

    public final void proceedIfLoggedIn(Context context, BooleanCallback callback) {
        SessionManager pref = SessionManager.getInstance();
        Intrinsics.checkNotNullExpressionValue(pref, "SessionManager.getInstance()");
        boolean isLoggedIn = pref.isLoggedIn();
        // Logged-in users go on directly with the H5 login or once verified; everyone else logs in again
        if (!isLoggedIn || (ServiceLocator.getService(LoginService.class).getLoginImpl() != LoginImpl.URS_H5 && !hasVerified)) {
            launchLogin(context, callback);
        } else if (callback != null) {
            // Callers receive null rather than true when no login was needed.
            callback.onChanged(null);
        }
    }

    public final void launchLogin(Context context, BooleanCallback callback) {
        ServiceLocator.getService(LoginService.class).login(context, new LoginResultCallback(callback));
    }
}
