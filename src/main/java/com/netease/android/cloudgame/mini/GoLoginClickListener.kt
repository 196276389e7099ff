/*
 * Click handler of MiniQuickView that opens the login screen only while the game launcher is idle
 * and not silent.
 */
package com.netease.android.cloudgame.mini

import android.view.View
import app.announcement.ui.MiniQuickView
import com.netease.android.cloudgame.gaming.core.launcher.GameLauncher

/**
 * GameLauncher.instance must be a DefaultLauncher, or the cast throws ClassCastException.
 */
class GoLoginClickListener(val this_MiniQuickView: MiniQuickView) : (View) -> Unit {
    override fun invoke(it: View) {
        // Clicks are ignored while the launcher is busy or silent.
        if (!(GameLauncher.instance as GameLauncher.DefaultLauncher).isBusy() && !(GameLauncher.instance as GameLauncher.DefaultLauncher).isSilent) {
            MiniQuickView.openLogin(this_MiniQuickView)
        }
    }
}
