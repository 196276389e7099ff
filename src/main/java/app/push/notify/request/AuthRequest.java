/*
 * Builds the "auth" operation message from a user id, token and platform, adding an "apk" value
 * that ToolsNative.hash derives from the token. toString serializes it as JSON with "id" and "op"
 * at the top level and the four values nested under "data".
 */
package app.push.notify.request;

import androidx.annotation.NonNull;

import app.platform.misc.ToolsNative;
import app.session.model.OperationRequest;
import app.core2.EnhanceManager;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthRequest extends OperationRequest {

    public String userId;

    public String token;

    public int platform;
    public String apk;

    public AuthRequest(@NonNull String userId, @NonNull String token, int platform) {
        super("auth");
        this.token = token;
        this.userId = userId;
        this.platform = platform;
        // The hash is computed once, here, so changing token afterwards leaves apk describing the
        // old token. It needs EnhanceManager.getContext() to be usable by the time the request is
        // constructed.
        this.apk = ToolsNative.hash(EnhanceManager.getContext(), token);

    }

    @NonNull
    @Override
    public String toString() {
        JSONObject root = new JSONObject();
        JSONObject data = new JSONObject();
        // A JSONException is swallowed, so the returned text holds whatever keys were added before
        // the failure.
        try {
            root.put("id", this.requestId);
            root.put("op", this.operation);
            data.put("user_id", this.userId);
            data.put("token", this.token);
            data.put("platform", this.platform);
            data.put("apk", this.apk);
            root.put("data", data);
        } catch (JSONException e) {
        }

        return root.toString();
    }
}
