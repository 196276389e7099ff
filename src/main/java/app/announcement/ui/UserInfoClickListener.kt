package app.announcement.ui

import android.content.Intent
import android.view.View
import com.netease.android.zennorio.mini.userinfo.UserInfoCenterActivity

/**
 * The panel's user icon: opens the user center.
 */
object UserInfoClickListener : View.OnClickListener {
    override fun onClick(view: View) {
        view.context.startActivity(Intent(view.context, UserInfoCenterActivity::class.java))
    }
}
