// Stand-in for the account SDK's union-login response: the account it names.
package com.netease.mpay.server.response;

public class UnionLoginResponse {
    public String uid;
    public int loginType;
}
