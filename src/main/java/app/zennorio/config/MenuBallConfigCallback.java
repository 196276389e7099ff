/*
 * Turns a successful menu-ball activity response into one call on an IndependentConfig.Callback.
 */
package app.zennorio.config;

import com.netease.android.zennorio.network.SimpleHttp;

import app.session.model.ActivityInfo;

import kotlin.jvm.internal.Intrinsics;

public final class MenuBallConfigCallback<T> implements SimpleHttp.SuccessCallback {
    public final IndependentConfig.Callback listener;

    @Override // com.netease.android.zennorio.network.SimpleHttp.SuccessCallback
    public void onSuccess(Object data) {
        ActivityInfo info = (ActivityInfo) data;
        // A null response throws and never reaches the listener.
        if (info == null) {
            Intrinsics.checkNotNullParameter(info, "");
            throw null;
        }
        String activityId = info.activityId;
        if (activityId != null) {
            // The flag is inverted: a true return from checkAndInsertQueue for this id is reported
            // to the listener as not new.
            boolean isNew = !IndependentConfig.INSTANCE.checkAndInsertQueue(activityId, "menu_ball_activity_array", 10);
            this.listener.onResult(true, isNew, info.activityUrl, activityId, info.appearance);
            return;
        }
        // Without an activity id the listener is still called, with both flags false and empty
        // strings.
        this.listener.onResult(false, false, "", "", "");
    }

    public MenuBallConfigCallback(IndependentConfig.Callback callback) {
        this.listener = callback;
    }
}
