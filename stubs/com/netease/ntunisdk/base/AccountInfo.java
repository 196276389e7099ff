// Stand-in for the vendor sign-in SDK's account record: the uid and name of an account.
package com.netease.ntunisdk.base;

public class AccountInfo {
    public String uid;
    public String name;

    @Override
    public String toString() {
        return "AccountInfo(" + uid + ", " + name + ")";
    }
}
