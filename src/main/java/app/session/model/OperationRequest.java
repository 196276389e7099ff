package app.session.model;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

public class OperationRequest {
    public final String operation;
    public final String requestId;

    private static long lastId;

    public OperationRequest(String op) {
        operation = op;
        // The id is the creation time in milliseconds, moved past the last id handed out
        // so that no two requests share an id.
        requestId = String.valueOf(nextId());
    }

    private static synchronized long nextId() {
        lastId = Math.max(System.currentTimeMillis(), lastId + 1);
        return lastId;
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
