// Stand-in for the account SDK's rule viewer: the kinds of rule page.
package com.netease.mpay.task;

public class RuleViewer {
    public enum RuleType {
        GLOBAL_PRIVACY_RULE,
        MOBILE_SERVICE_RULE
    }
}
