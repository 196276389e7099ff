// Stand-in for the account SDK's current login session.
package com.netease.mpay.storage.model;

public class LoginSession {
    public String sessionId;
    public String accountId;
}
