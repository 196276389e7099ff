// Stand-in for the account SDK's saved-account list with the last used account id.
package com.netease.mpay.storage.model;

import java.util.ArrayList;
import java.util.List;

public class ShareLoginData {
    public final List<Account> accounts = new ArrayList<>();
    public String lastAccountId;
}
