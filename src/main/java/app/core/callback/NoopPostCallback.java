/*
 * Stateless error callback whose onError drops every code and message; QuietPostRequest shares its
 * one static instance.
 */
package app.core.callback;

import com.netease.android.zennorio.network.SimpleHttp;

/**
 * 空错误回调。
 */
public final class NoopPostCallback implements SimpleHttp.ErrorCallback {

    public static final NoopPostCallback instance = new NoopPostCallback();

    @Override
    public final void onError(int errorCode, String errorMsg) {
    }
}
