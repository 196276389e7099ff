package com.netease.android.cloudgame.lifecycle;

import android.content.ComponentName;

/** Posted on the global bus when the app comes to the foreground or goes to the background. */
public final class LifecycleEvent {
    public enum EventType {
        APP_FOREGROUND,
        APP_BACKGROUND
    }

    public final EventType type;
    public ComponentName componentName;

    public LifecycleEvent(EventType type) {
        this.type = type;
    }
}
