/*
 * Data types for sharing: ShareRequest is parsed from a JSON string, checked with isValid and
 * copied, while ShareResult carries a channel, result and error back and renders itself as JSON.
 * The listener and callback interfaces pass results, typed data or image bytes between share code
 * and its callers. The request's type selects the content kind: 1 html, 2 image, 3 video, 4 mini
 * program, 5 text.
 */
package com.netease.android.zennorio.enhance.share;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.xlog.NcgLog;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ShareStruct {

    public static final class ShareResult {

        public String channel;

        public String result;

        public String error;

        /**
         * Arguments come as result, channel, error, not in field order; createCancelResult relies
         * on this order to put cancel into result.
         */
        public ShareResult(String result, String channel, String error) {
            this.channel = channel;
            this.result = result;
            this.error = error;
        }

        @NonNull
        @Override
        public String toString() {
            // Serialises the three fields as a JSON object; a JSONException from put is swallowed,
            // so whatever was added before it is still returned.
            JSONObject obj = new JSONObject();
            try {
                obj.put("channel", channel);
                obj.put("result", result);
                obj.put("error", error);
            } catch (JSONException e) {
                // ignore
            }
            return obj.toString();
        }
    }

    /**
     * Serializable so it can be written whole with Java serialization. When directChannel is
     * non-empty it names a single target and isValid applies the per-type direct rules; otherwise
     * the channel array is what gets checked.
     */
    public static final class ShareRequest implements Serializable {

        // share
        @Nullable
        public String[] channel;
        @Nullable
        public String directChannel;

        @Nullable
        public String title;
        @Nullable
        public String description;
        @Nullable
        public String icon;
        @Nullable
        public String url;

        // ShareImage
        @Nullable
        public String poster;

        /**
         * Defaults to 1, the html kind, both here and in fromJson when the key is absent.
         */
        public int type = 1;


        // copy
        @Nullable
        public String copyToast;

        // share video
        @Nullable
        public String video;

        // share text
        @Nullable
        public String text;

        @Nullable
        public String tag;


        @Nullable
        public static ShareRequest fromJson(String raw) {
            // Null or empty input gives null, while JSON that fails to parse gives a request left
            // at its defaults (type 1, other fields null) and logs the error.
            if (TextUtils.isEmpty(raw)) {
                return null;
            }
            ShareRequest r = new ShareRequest();
            try {
                JSONObject json = new JSONObject(raw);
                JSONArray channelJson = json.optJSONArray("channel");
                if (channelJson == null) {
                    r.channel = null;
                } else {
                    // The array keeps the JSON array's length, and a slot with no usable value
                    // becomes an empty string.
                    r.channel = new String[channelJson.length()];
                    for (int i = 0; i < r.channel.length; i++) {
                        r.channel[i] = channelJson.optString(i, "");
                    }
                }
                r.directChannel = json.optString("direct_channel", null);
                r.title = json.optString("title", null);
                // text is read before desc so that an empty or missing desc can fall back to it;
                // for example {"text":"hi"} yields description "hi".
                r.text = json.optString("text", null);
                r.description = json.optString("desc", null);
                if (TextUtils.isEmpty(r.description)) {
                    r.description = r.text;
                }
                r.icon = json.optString("icon", null);
                r.url = json.optString("url", null);
                r.poster = json.optString("poster", null);
                r.type = json.optInt("type", 1);
                r.copyToast = json.optString("copyToast", null);
                r.video = json.optString("video", null);
                r.text = json.optString("text", null);
                r.tag = json.optString("tag", null);
            } catch (JSONException e) {
                NcgLog.errorWithStack("ShareImpl", e);
            }
            return r;
        }

        public ShareRequest setImage() {
            type = 2;
            return this;
        }

        public final ShareRequest copy() {
            ShareRequest copy = new ShareRequest();
            // The copy is shallow: the channel array is shared, so changing its elements through
            // the copy also changes the original.
            copy.channel = channel;
            copy.directChannel = directChannel;
            copy.title = title;
            copy.description = description;
            copy.text = text;
            copy.icon = icon;
            copy.url = url;
            copy.poster = poster;
            copy.type = type;
            copy.copyToast = copyToast;
            copy.video = video;
            copy.tag = tag;
            return copy;
        }

        public String getPosterUrl() {
            // Falls back to icon when poster is null or empty.
            return TextUtils.isEmpty(poster) ? icon : poster;
        }

        public boolean isDirectShare() {
            return !TextUtils.isEmpty(directChannel);
        }

        public boolean isValid() {
            if (isDirectShare()) {
                // Direct sharing accepts only these six channel names; any other is logged and
                // rejected before the type rules run.
                if (!"WXTimeline".equals(directChannel)
                        && !"WXSession".equals(directChannel)
                        && !"QQZone".equals(directChannel)
                        && !"QQSession".equals(directChannel)
                        && !"WBTimeline".equals(directChannel)
                        && !"DouYin".equals(directChannel)) {
                    NcgLog.errorTagged("isDirectShare not support channel", directChannel);
                    return false;
                }

                // Rules per type: html needs a url and any channel but DouYin; image needs poster
                // or icon; video needs video on WXSession, WXTimeline, WBTimeline or DouYin; text
                // needs text on WXSession, WXTimeline or WBTimeline; mini program needs DouYin, a
                // url and one of video, poster or icon. Any other type fails, and type 3 sent to
                // QQSession is false even with video set.
                if (isHtml()) {
                    // wx session/timeline, qq session/zone, wb timeline support share url
                    return !TextUtils.isEmpty(url) && !"DouYin".equals(directChannel);
                } else if (isImage()) {
                    return !TextUtils.isEmpty(poster) || !TextUtils.isEmpty(icon);
                } else if (isVideo()) {
                    return ("WXSession".equals(directChannel) || "WXTimeline".equals(directChannel)
                            || "WBTimeline".equals(directChannel) || "DouYin".equals(directChannel))
                            && !TextUtils.isEmpty(video);
                } else if (isText()) {
                    // qq not support share text
                    return ("WXSession".equals(directChannel) || "WXTimeline".equals(directChannel)
                            || "WBTimeline".equals(directChannel))
                            && !TextUtils.isEmpty(text);
                } else if (isMiniProgram()) {
                    return ("DouYin".equals(directChannel) && (!TextUtils.isEmpty(video) || !TextUtils.isEmpty(poster) || !TextUtils.isEmpty(icon)))
                            && !TextUtils.isEmpty(url);
                }
                return false;
            } else {
                // Without a direct channel, the request needs a non-empty channel array plus a
                // non-empty title and url, and type is not checked.
                return channel != null && channel.length > 0 && !TextUtils.isEmpty(title) && !TextUtils.isEmpty(url);
            }
        }

        public boolean isHtml() {
            return type == 1;
        }

        public boolean isImage() {
            return type == 2;
        }

        public boolean isVideo() {
            return type == 3;
        }

        public boolean isText() {
            return type == 5;
        }

        public boolean isMiniProgram() {
            return type == 4;
        }
    }

    public interface ShareListener {
        /**
         * 分享结果回调
         */
        void onResult(@NonNull ShareResult result);

        /**
         * 分享出现异常
         */
        void onError(@NonNull String error);
    }

    public interface ResultCallback<T> {
        void onSuccess(T json);

        void onFailure(int errorCode, String errorMsg);
    }

    public interface DataCallback {
        void onData(byte[] img);
    }

    public static final class ShareItem {

        public ShareItem(@NonNull String label, @NonNull String value, int code) {
            this.label = label;
            this.value = value;
            this.code = code;
        }

        @NonNull
        public String label;
        @NonNull
        public String value;
        public int code;
    }

    public static ShareResult createCancelResult() {
        return new ShareResult("cancel", "", "");
    }
}
