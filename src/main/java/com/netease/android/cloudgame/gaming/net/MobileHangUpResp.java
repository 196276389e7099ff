package com.netease.android.cloudgame.gaming.net;

import com.netease.android.zennorio.network.SimpleHttp;

/**
 * Result handed to MobileHangUpHandler.HangUpCallback once a mobile hang-up has started.
 */
public class MobileHangUpResp extends SimpleHttp.Response {
}
