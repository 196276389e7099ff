package com.netease.android.cloudgame.gaming.ws.data;

import androidx.annotation.NonNull;

/**
 * The "answer" message: the local SDP that answers the gateway's offer.
 */
public class AnswerData extends Data {

    public final String sdp;

    public AnswerData(String sdp) {
        this.sdp = sdp;
    }

    @Override
    public String getOperate() {
        return "answer";
    }

    @NonNull
    @Override
    public String toString() {
        return getObject("sdp", sdp).toString();
    }
}
