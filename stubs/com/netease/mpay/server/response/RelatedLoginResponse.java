// Stand-in for the account SDK's related-account lookup response.
package com.netease.mpay.server.response;

public class RelatedLoginResponse {
    public String mobile;
    public String mobileToken;
    public String relatedAccount;
    public String relatedNickname;
    public int relatedLoginType;
}
