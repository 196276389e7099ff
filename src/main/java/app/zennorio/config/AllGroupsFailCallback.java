package app.zennorio.config;

import com.netease.android.zennorio.network.SimpleHttp;

import app.outline.OutlineSupport;

/**
 * Only logs; cached values stay as they were.
 */
public final class AllGroupsFailCallback implements SimpleHttp.ErrorCallback {
    public static final AllGroupsFailCallback INSTANCE = new AllGroupsFailCallback();

    @Override
    public final void onError(int i, String str) {
        OutlineSupport.logJoined("syncAllGroups failure,code ", i, ", msg ", str, "CustomizeSettingsConfig");
    }
}
