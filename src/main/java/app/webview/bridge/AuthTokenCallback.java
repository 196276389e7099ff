package app.webview.bridge;

import app.service.api.ResultCallback;

/** Hands the queried token to the page callback that asked for it. */
public final class AuthTokenCallback implements ResultCallback<String> {
    public final JsBridgeHandler handler;
    public final long callback;

    public AuthTokenCallback(JsBridgeHandler handler, long callback) {
        this.handler = handler;
        this.callback = callback;
    }

    @Override
    public void onResult(String token) {
        handler.sendCallback(callback, token == null ? "" : token);
    }
}
