package com.netease.android.cloudgame.mini

import app.announcement.ui.MiniQuickView

/**
 * Goes to login without the busy or silent check that GoLoginClickListener applies.
 */
class CheckDownloadThenLoginThenStartGameLambda1(val this_MiniQuickView: MiniQuickView) : () -> Unit {
    override fun invoke() {
        MiniQuickView.openLogin(this_MiniQuickView)
    }
}
