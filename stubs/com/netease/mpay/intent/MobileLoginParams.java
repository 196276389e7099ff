// Stand-in for the account SDK's mobile login screen parameters.
package com.netease.mpay.intent;

import com.netease.mpay.server.response.MobileLoginResponse;

public class MobileLoginParams extends IntentBase {
    public final String mobile;
    public final String ticket;
    public final Scene scene;
    public final MobileLoginResponse response;

    public MobileLoginParams(BaseIntent base, String mobile, String ticket, Scene scene, MobileLoginResponse response) {
        super(base.getExtras());
        this.mobile = mobile;
        this.ticket = ticket;
        this.scene = scene;
        this.response = response;
    }

    public enum Scene {
        LOGIN
    }
}
