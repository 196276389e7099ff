// Stand-in for the account SDK's shared-login filter. No other app shares logins here, so the
// pre-filtered list is empty; the list operations do their plain work.
package com.netease.mpay.storage.dao.share;

import android.content.Context;
import android.text.TextUtils;

import com.netease.mpay.storage.model.Account;

import java.util.ArrayList;
import java.util.List;

public class ShareLoginFilter {
    public static List<ShareLoginItem> getPreFilteredShareLogins(Context context, String gameId) {
        return new ArrayList<>();
    }

    public static List<ShareLoginItem> fromAccounts(List<Account> accounts) {
        List<ShareLoginItem> items = new ArrayList<>();
        for (Account account : accounts) {
            items.add(new ShareLoginItem(account.uid));
        }
        return items;
    }

    public static List<ShareLoginItem> filter(List<ShareLoginItem> items, List<ShareLoginItem> valid) {
        List<ShareLoginItem> result = new ArrayList<>();
        for (ShareLoginItem item : items) {
            for (ShareLoginItem v : valid) {
                if (TextUtils.equals(item.uid, v.uid)) {
                    result.add(item);
                    break;
                }
            }
        }
        return result;
    }
}
