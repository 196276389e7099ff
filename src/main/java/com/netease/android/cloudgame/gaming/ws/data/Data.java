/*
 * Base for JSON messages with an op name and an optional id. Subclasses supply getOperate and
 * usually a data payload, and getObject writes the shared id and op keys. fromJson parses incoming
 * text back into the matching subclass according to its op value.
 */
package com.netease.android.cloudgame.gaming.ws.data;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.xlog.NcgLog;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class Data implements Serializable {

    /**
     * A null or empty id is left out of the serialised object.
     */
    @Nullable
    public String id = null;

    public Data() {
    }

    public Data(@Nullable String id) {
        this.id = id;
    }

    /**
     * Returns null for empty text, text not starting with '{' (a leading space included),
     * unparsable JSON, "pong" (which is only logged) and any unknown op.
     */
    @Nullable
    public static Data fromJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        if ('{' != json.charAt(0)) {
            return null;
        }
        JSONObject object;
        try {
            object = new JSONObject(json);
        } catch (JSONException e) {
            NcgLog.debugObjects(e);
            return null;
        }
        String op = object.optString("op", "");
        // A missing id becomes "", so the parsed message still serialises without an id.
        String id = object.optString("id", "");
        // May be null, so each fromJsonData and constructor below must handle a null payload.
        JSONObject data = object.optJSONObject("data");
        switch (op) {
            case "offer":
                return new OfferData(id).fromJsonData(data);
            case "pong":
                NcgLog.verboseObjects(json);
                break;
            case "result":
                return new ResultData(id).fromJsonData(data);
            case "error":
                return new ErrorData(id).fromJsonData(data);
            case "input":
                return new ServerInputData(data);
            case "close":
                return new CloseData().fromJsonData(data);
            default:
                break;
        }
        return null;
    }

    /**
     * The default ignores the payload and returns this, so calls can chain after construction.
     */
    public Data fromJsonData(@Nullable JSONObject data) {
        return this;
    }

    public abstract String getOperate();

    @Nullable
    public String getId() {
        return id;
    }

    @NonNull
    @Override
    public String toString() {
        return getObject().toString();
    }

    @NonNull
    public JSONObject getObject() {
        JSONObject object = new JSONObject();
        try {
            if (!TextUtils.isEmpty(getId())) {
                object.put("id", getId());
            }
            object.put("op", getOperate());
        } catch (JSONException ignore) {
        }
        return object;
    }

    @NonNull
    public JSONObject getObject(String key, String value) {
        JSONObject object = getObject();
        JSONObject data = new JSONObject();
        try {
            data.put(key, value);
            object.put("data", data);
        } catch (JSONException ignore) {
        }
        return object;
    }
}
