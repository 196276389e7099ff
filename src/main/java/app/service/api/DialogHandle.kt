package app.service.api

import android.app.Activity

/** A permission request that can be shown, and whose outcome is read back. */
interface DialogHandle {
    val isAttached: Boolean

    val isEnabled: Boolean

    val isVisible: Boolean

    fun dismiss()

    fun show(activity: Activity)
}
