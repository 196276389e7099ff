package app.service.api;

import android.app.Activity;
import android.content.Context;

import com.netease.android.cloudgame.plugin.export.interfaces.BizType;
import com.netease.android.cloudgame.plugin.export.interfaces.ConfigKey;
import com.netease.android.cloudgame.plugin.export.interfaces.LoginImpl;

/** The sign-in service ("login"): SDK config values, sign-in and sign-out. */
public interface LoginService {
    String getConfig(ConfigKey key);

    boolean isReady();

    void login(Context context, BooleanCallback callback);

    void logoutUser();

    LoginImpl getLoginImpl();

    /** The returned lifecycle is forwarded the host activity's steps. */
    ActivityLifecycle createLoginPage(Activity activity);

    void release();

    /** The message bridge of the given business. */
    AccountCallback getCallback(BizType type);
}
