// Stand-in for the account SDK's stored account.
package com.netease.mpay.storage.model;

public class Account {
    public String uid;
    public String token;
    public String mobile;
    public int loginType;
    public boolean active;
    public boolean remembered;
    public boolean fromShareLogin;
}
