/*
 * Shared success callback that discards the response, so postCommonSetting can send settings
 * without acting on the reply.
 */
package app.game.netstats;

import com.netease.android.zennorio.gaming.net.CommonSettingResponse;
import com.netease.android.zennorio.network.SimpleHttp;

public final class NoOpSettingListener implements SimpleHttp.SuccessCallback<CommonSettingResponse> {

    public static final NoOpSettingListener INSTANCE = new NoOpSettingListener();

    private NoOpSettingListener() {
    }

    @Override
    public final void onSuccess(CommonSettingResponse response) {
    }
}
