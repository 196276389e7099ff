// Stand-in for the account SDK's second mobile login response.
package com.netease.mpay.server.response;

public class Mobile2LoginResponse {
    public boolean ruleAccepted;
    public String serviceRuleUrl;
}
