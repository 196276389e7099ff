package com.netease.android.cloud.push.data;

import android.text.TextUtils;

/**
 * Push message asking the game screen to open a web page over the game.
 */
public class ResponsePlayingPopupTime {
    public String url;

    public boolean isInValidData() {
        return TextUtils.isEmpty(url);
    }
}
