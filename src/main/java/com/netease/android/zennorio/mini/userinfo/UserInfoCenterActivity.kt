/*
 * Hosts the user-center screens in one container: onCreate sets up a full-screen window, then
 * shows a UserInfoCenterFragment and gives it callbacks that add detail fragments on top or open
 * the FAQ activity. Each screen is added with add plus addToBackStack, so earlier screens stay
 * beneath it. onBackPressed pops them until only the first entry is left, then finishes.
 */
package com.netease.android.zennorio.mini.userinfo

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import app.session.ui.BaseActivity
import app.ui.binding2.RootOnlyBinding
import com.netease.android.zennorio.gaming.faq.FaqActivity
import com.netease.xy3dminicg.R
import app.gaming.keymap.ExtFunctionsKt.hideSystemUi
import com.netease.android.cloudgame.mini.userinfo.UserInfoCenterFragment

class UserInfoCenterActivity : BaseActivity() {
    lateinit var userInfoBinding: RootOnlyBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Cutout mode exists from API 28, and assigning window.attributes again is what makes the
        // window apply the changed mode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val layoutParams = window.attributes
            layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            window.attributes = layoutParams
        }
        val rootView = LayoutInflater.from(this).inflate(R.layout.mini_activity_user_info_center, null, false)
        val fragmentContainer = rootView.findViewById<FrameLayout>(R.id.fragment_container)
            ?: throw NullPointerException(
                "Missing required view with ID: " + rootView.resources.getResourceName(R.id.fragment_container)
            )
        userInfoBinding = RootOnlyBinding(rootView as ConstraintLayout, fragmentContainer)
        hideSystemUi(this)
        setContentView(userInfoBinding.rootView)

        val transaction = supportFragmentManager.beginTransaction()
        // After recreation the fragment manager has already restored the root fragment, so it is
        // reused instead of adding a second copy.
        val restoredFragment = supportFragmentManager.fragments
            .filterIsInstance<UserInfoCenterFragment>().firstOrNull()
        val userInfoFragment = restoredFragment ?: UserInfoCenterFragment()
        // These lambdas capture this activity. A root fragment recreated by the system gets them
        // again here.
        userInfoFragment.onFreeTimeClick = {
            showUserInfoTimeHistoryFragment(activity = this)
        }
        userInfoFragment.onGameInfoClick = {
            showGameInfoDetailFragment(activity = this)
        }
        userInfoFragment.onFeedbackClick = {
            startFaqActivity(activity = this)
        }
        userInfoFragment.onBackClick = {
            onBackPressed()
        }
        // The transaction is committed only for a new fragment. commitAllowingStateLoss lets it
        // run even after state was saved, at the cost of the change being lost if the activity is
        // then recreated.
        if (restoredFragment == null) {
            transaction.add(R.id.fragment_container, userInfoFragment)
                .addToBackStack(this.toString())
                .commitAllowingStateLoss()
        }
    }

    override fun onBackPressed() {
        // The root fragment is itself a back-stack entry. With root plus one detail the count is 2
        // and the detail is popped; with root alone the count is 1 and the activity finishes
        // rather than leaving an empty container.
        if (supportFragmentManager.backStackEntryCount > 1) {
            super.onBackPressed()
        } else {
            finish()
        }
    }

    companion object {
        /**
         * Companion members have no activity instance, so each helper takes it as a parameter and
         * captures it in the new fragment's back action.
         */
        private fun showUserInfoTimeHistoryFragment(activity: UserInfoCenterActivity) {
            activity.supportFragmentManager.beginTransaction()
                .add(R.id.fragment_container, UserInfoTimeHistoryFragment().apply {
                    // Going through onBackPressed applies the same count rule to this screen's own
                    // back button.
                    backClickAction = {
                        activity.onBackPressed()
                    }
                })
                .addToBackStack(activity.toString())
                .commitAllowingStateLoss()
        }

        private fun showGameInfoDetailFragment(activity: UserInfoCenterActivity) {
            activity.supportFragmentManager.beginTransaction()
                .add(R.id.fragment_container, GameInfoDetailFragment().apply {
                    backCallback = { activity.onBackPressed() }
                })
                .addToBackStack(activity.toString())
                .commitAllowingStateLoss()
        }

        private fun startFaqActivity(activity: UserInfoCenterActivity) {
            // FAQ is a separate activity, so the fragment back stack is unchanged.
            activity.startActivity(Intent(activity, FaqActivity::class.java))
        }
    }
}
