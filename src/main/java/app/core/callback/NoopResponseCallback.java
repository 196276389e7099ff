/*
 * Stateless error callback that ignores every code and message; QuietUploadRequest shares its one
 * static instance.
 */
package app.core.callback;

import com.netease.android.zennorio.network.SimpleHttp;

/**
 * 空错误回调。
 */
public final class NoopResponseCallback implements SimpleHttp.ErrorCallback {

    public static final NoopResponseCallback instance = new NoopResponseCallback();

    @Override
    public final void onError(int errorCode, String errorMsg) {
    }
}
