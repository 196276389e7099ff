// Stand-in for the account SDK's in-app broadcast helper: receivers registered under a key on the
// local broadcast manager, and the account-deletion status a broadcast carries.
package com.netease.mpay.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.HashMap;
import java.util.Map;

public class BroadcastHelper {
    private static final Map<String, BroadcastReceiver> receivers = new HashMap<>();

    public static synchronized void register(Context context, String key, String action, BroadcastReceiver receiver) {
        unregister(context, key);
        receivers.put(key, receiver);
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter(action));
    }

    public static synchronized void unregister(Context context, String key) {
        BroadcastReceiver receiver = receivers.remove(key);
        if (null != receiver) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
        }
    }

    public static Status parse(Intent intent) {
        Status status = new Status();
        status.isDeleting = intent.getBooleanExtra("isDeleting", false);
        status.isDeleted = intent.getBooleanExtra("isDeleted", false);
        return status;
    }

    public static class Status {
        public boolean isDeleting;
        public boolean isDeleted;
    }
}
