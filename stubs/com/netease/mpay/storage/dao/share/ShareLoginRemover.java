// Stand-in for the account SDK's remover of a shared-login account. No shared-login storage exists
// here, so there is nothing to remove.
package com.netease.mpay.storage.dao.share;

import android.content.Context;

public class ShareLoginRemover {
    public ShareLoginRemover(Context context) {
    }

    public void remove(String uid) {
    }
}
