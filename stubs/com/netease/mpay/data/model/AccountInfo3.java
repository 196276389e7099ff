// Stand-in for the account SDK's saved account of the account-list screens.
package com.netease.mpay.data.model;

public class AccountInfo3 {
    public String uid;
    public String accountId;
    public String displayName;
    public String token;
    public int loginType;
    public boolean inDeletion;
}
