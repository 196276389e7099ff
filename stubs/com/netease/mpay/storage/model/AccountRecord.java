// Stand-in for the account SDK's stored account record of the scan-code pages.
package com.netease.mpay.storage.model;

public class AccountRecord {
    public String uid;
    public String accountId;
    public String token;
    public String sessionId;
    public String userName;
    public String nickname;
    public boolean valid;
    public boolean active;
}
