// Stand-in for the account SDK's in-process session state: the pending-relogin flag.
package com.netease.mpay;

public class SessionHolder {
    private static final SessionHolder instance = new SessionHolder();
    public final Flag reloginFlag = new Flag();

    public static SessionHolder getInstance() {
        return instance;
    }

    public static class Flag {
        private volatile boolean value;

        public boolean getValue() {
            return value;
        }

        public void setValue(boolean value) {
            this.value = value;
        }
    }
}
