// Stand-in for the account SDK's saved-account list of the account-list screens.
package com.netease.mpay.data.model;

import java.util.ArrayList;
import java.util.List;

public class ShareLoginData {
    public final List<AccountInfo3> accounts = new ArrayList<>();
    public String lastAccountId;
}
