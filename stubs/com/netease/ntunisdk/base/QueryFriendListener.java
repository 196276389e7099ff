// Stand-in for the vendor sign-in SDK's friend-query listener (the stand-in has no friends list).
package com.netease.ntunisdk.base;

import java.util.List;

public interface QueryFriendListener {
    void onQueryFriendListFinished(List<AccountInfo> friends);

    void onInviterListFinished(List<AccountInfo> fromFriends);

    void onQueryAvailablesInviteesFinished(List<AccountInfo> invitableFriends);

    void onInviteFriendListFinished(List<String> result);

    void onApplyFriendFinished(boolean b);

    void onQueryFriendListInGameFinished(List<AccountInfo> friendList);

    void onQueryMyAccountFinished(AccountInfo myAccountInfo);

    void onIsDarenUpdated(boolean isDaRen);
}
