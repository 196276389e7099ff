/*
 * Shared error callback that ignores every failure, used by postCommonSetting for its posts.
 */
package app.game.netstats;

import com.netease.android.zennorio.network.SimpleHttp;

public final class NoOpErrorListener implements SimpleHttp.ErrorCallback {

    public static final NoOpErrorListener INSTANCE = new NoOpErrorListener();

    private NoOpErrorListener() {
    }

    @Override
    public final void onError(int errorCode, String msg) {
    }
}
