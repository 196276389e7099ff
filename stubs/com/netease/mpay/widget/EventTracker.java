// Stand-in for the account SDK's event tracker: there is no tracking server, events go to the log.
package com.netease.mpay.widget;

import android.content.Context;

import com.netease.mpay.DebugLog;

public class EventTracker {
    private static final EventTracker instance = new EventTracker();

    public static EventTracker getInstance() {
        return instance;
    }

    public static void trackLoginResult(Context context, String gameId, String uid, String result) {
        DebugLog.log("login result " + gameId + ": " + result);
    }

    public void trackClick(Context context, String name) {
        DebugLog.log("click " + name);
    }
}
