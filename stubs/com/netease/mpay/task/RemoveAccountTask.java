// Stand-in for the account SDK's removal of a saved account. The stand-in stores no accounts, so
// there is nothing to remove.
package com.netease.mpay.task;

import android.content.Context;

import com.netease.mpay.storage.model.Account;

public class RemoveAccountTask {
    public RemoveAccountTask(Context context, String gameId, String channel, Account account, boolean logout) {
    }

    public void execute() {
    }
}
