// Stand-in for the account SDK's second mobile login screen parameters.
package com.netease.mpay.intent;

import com.netease.mpay.server.response.Mobile2LoginResponse;

public class Mobile2LoginParams extends IntentBase {
    public final String mobile;
    public final String ticket;
    public final MobileLoginParams.Scene scene;
    public final Mobile2LoginResponse response;

    public Mobile2LoginParams(BaseIntent base, String mobile, String ticket, MobileLoginParams.Scene scene, Mobile2LoginResponse response) {
        super(base.getExtras());
        this.mobile = mobile;
        this.ticket = ticket;
        this.scene = scene;
        this.response = response;
    }
}
