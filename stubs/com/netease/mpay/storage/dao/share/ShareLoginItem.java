// Stand-in for the account SDK's shared-login entry (an account another app of the maker shares).
package com.netease.mpay.storage.dao.share;

public class ShareLoginItem {
    public final String uid;

    public ShareLoginItem(String uid) {
        this.uid = uid;
    }

    @Override
    public String toString() {
        return "ShareLoginItem{uid=" + uid + "}";
    }
}
