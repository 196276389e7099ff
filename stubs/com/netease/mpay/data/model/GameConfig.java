// Stand-in for the account SDK's per-game config of the account-list screens (nothing switched on).
package com.netease.mpay.data.model;

public class GameConfig {
    public boolean loginAppId;
    public boolean singleAccountMode;
}
