package com.netease.android.cloudgame.enhance.analysis;

/**
 * URGENT reports are posted at once; NORMAL ones are cached and sent by the next sync.
 */
public enum ReportLevel {
    NORMAL,
    URGENT
}
