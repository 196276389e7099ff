package app.session.model;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

public class OperationRequest {
    public final String operation;
    public final String requestId;

    public OperationRequest(String op) {
        operation = op;
        // The id is the creation time in milliseconds, so two requests created in the same
        // millisecond share an id.
        requestId = String.valueOf(System.currentTimeMillis());
    }

    @Override
    @NonNull
    public String toString() {
        JSONObject object = new JSONObject();
        // Both names are non-null literals. Output looks like {"id":"123","op":"start"}.
        try {
            object.put("id", requestId);
            object.put("op", operation);
        } catch (JSONException ignored) {
        }
        return object.toString();
    }
}
