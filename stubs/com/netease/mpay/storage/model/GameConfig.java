// Stand-in for the account SDK's per-game login config (defaults: nothing switched on).
package com.netease.mpay.storage.model;

public class GameConfig {
    public int loginUiType;
    public int optionDisplayMode;
    public String shareLoginScope;
    public String mobileRuleUrl;
    public boolean exitOnSwitchAccount;
    public boolean loginRequired;
}
