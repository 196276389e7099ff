/*
 * Parsed "offer" message that carries SDP text. It offers checks for validity, for microphone
 * support and for the first IPv4-style address on its candidate lines.
 */
package com.netease.android.cloudgame.gaming.ws.data;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.xlog.NcgLog;

import org.json.JSONObject;

public class OfferData extends Data {

    public String sdp;

    public OfferData(String id) {
        super(id);
    }

    @Override
    public OfferData fromJsonData(@Nullable JSONObject data) {
        if (data != null) {
            // A missing key yields "", which isValid rejects; a null data leaves sdp null.
            sdp = data.optString("sdp", "");
        }
        return this;
    }

    @Override
    public String getOperate() {
        return "offer";
    }

    public boolean isValid() {
        return !TextUtils.isEmpty(sdp);
    }

    public boolean supportMic() {
        // True when "sendrecv" appears anywhere in the SDP, whichever media line it is on.
        return sdp != null && sdp.contains("sendrecv");
    }

    public String getOfferIp() {
        if (null != sdp) {
            String[] lines = sdp.split("\\n");
            for (String line : lines) {
                if (line.startsWith("a=candidate:")) {
                    String[] lineSegment = line.split(" ");
                    for (String segment : lineSegment) {
                        //使用正则表达式，查找形如xxx.xxx.xxx.xxx格式的，并且xxx最多为3个的ip
                        try {
                            if (segment.matches("\\d{0,3}\\.\\d{0,3}\\.\\d{0,3}\\.\\d{0,3}")) {
                                return segment;
                            }
                        } catch (Exception e) {
                            NcgLog.errorStack(e);
                        }
                    }
                }
            }
        }
        return "";
    }
}
