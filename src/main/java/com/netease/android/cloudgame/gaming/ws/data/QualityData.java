package com.netease.android.cloudgame.gaming.ws.data;

import androidx.annotation.NonNull;

/**
 * The "quality" request. Its id pairs it with the gateway's result or error.
 */
public class QualityData extends Data {

    public final String quality;

    public QualityData(String quality) {
        super(String.valueOf(System.currentTimeMillis()));
        this.quality = quality;
    }

    @Override
    public String getOperate() {
        return "quality";
    }

    @NonNull
    @Override
    public String toString() {
        return getObject("quality", quality).toString();
    }
}
