package com.netease.android.cloud.push.data;

import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A message from the push server: a JSON object whose "op" names its type, with the type's fields
 * beside it; replies to a request carry the request's "id".
 */
public abstract class Response {

    public String op;

    /**
     * The message as received, so it can be handed on (e.g. as an intent extra) and parsed again.
     */
    public String jsonString;

    public Response fromJson(JSONObject obj) {
        op = obj.optString("op");
        jsonString = obj.toString();
        return this;
    }

    /**
     * Null for text that is not a JSON object, and for an unknown op that is no reply.
     */
    @Nullable
    public static Response from(String message) {
        JSONObject obj;
        try {
            obj = new JSONObject(message);
        } catch (JSONException | NullPointerException e) {
            return null;
        }
        Response response;
        switch (obj.optString("op")) {
            case "auth": response = new ResponseAuth(); break;
            case "get_status": response = new ResponseGetStatus(); break;
            case "games_playing_status": response = new ResponseGamesPlayingStatus(); break;
            case "enqueue": response = new ResponseQueue(); break;
            case "queue_status": response = new ResponseQueueStatus(); break;
            case "queue_success": response = new ResponseQueueSuccess(); break;
            case "queue_canceled": response = new ResponseQueueCanceled(); break;
            case "ticket_destroyed": response = new ResponseTicketDestroyed(); break;
            case "toast": response = new ResponseToast(); break;
            case "top_toast": response = new ResponseTopToast(); break;
            case "support_1080": response = new ResponseSupport1080(); break;
            case "message": response = new ResponseMessage(); break;
            case "friend_open_live": response = new ResponseFriendOpenLive(); break;
            case "upload_log": response = new ResponseUploadLog(); break;
            case "pc_free_time_last_week_expired": response = new ResponsePcWeekExpired(); break;
            case "playing_popup_time": response = new ResponsePlayingPopupTime(); break;
            case "on_input_action": response = new ResponseInputAction(); break;
            case "cancellation_by_other_endpoint": response = new ResponseCancellationByOtherEndpoint(); break;
            default:
                if (!obj.has("id")) {
                    return null;
                }
                response = new ResponseResult();
        }
        return response.fromJson(obj);
    }
}
