// Stand-in for the account SDK's cleaner of a shared-login account's data. No shared-login storage
// exists here, so there is nothing to clear.
package com.netease.mpay.storage.dao.share;

import android.content.Context;

public class ShareLoginCleaner {
    public ShareLoginCleaner(Context context) {
    }

    public void clear(String uid) {
    }
}
