// Stand-in for the vendor SDK's HTTP result callback (used by the tree's HTTPQueue).
package com.netease.ntunisdk.base.utils;

public interface HTTPCallback {
    boolean processResult(String result, String transParam);
}
