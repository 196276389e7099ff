// Stand-in for the account SDK's mobile login response.
package com.netease.mpay.server.response;

public class MobileLoginResponse {
    public final String mobileToken;
    public final boolean ruleAccepted;
    public final boolean related;

    public MobileLoginResponse(String mobileToken, boolean ruleAccepted, boolean related) {
        this.mobileToken = mobileToken;
        this.ruleAccepted = ruleAccepted;
        this.related = related;
    }
}
