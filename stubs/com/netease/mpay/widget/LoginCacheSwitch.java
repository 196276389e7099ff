// Stand-in for the account SDK's login-cache switch (off: the stand-in caches no login).
package com.netease.mpay.widget;

public class LoginCacheSwitch {
    private static final boolean enabled = false;

    public static boolean isEnabled() {
        return enabled;
    }

}
