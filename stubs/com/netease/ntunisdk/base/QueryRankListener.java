// Stand-in for the vendor sign-in SDK's rank listener (the stand-in has no ranks).
package com.netease.ntunisdk.base;

import java.util.List;

public interface QueryRankListener {
    void onQueryRankFinished(List<AccountInfo> rankList);

    void onUpdateRankFinished(boolean ret);

    void onUpdateAchievement(boolean ret);
}
