/*
 * A fragment shows a two-page time history: a ViewPager holding obtain and consume pages, two tab
 * labels above it and an indicator that slides between them. onViewCreated sets the adapter, the
 * tab and back clicks and the title, then registers a private page listener. As the user swipes,
 * that listener moves the indicator and restyles the tabs. Scroll updates that arrive before the
 * root is laid out are handed to a layout-change listener, along with the fragment, root, position
 * and offset.
 */
package com.netease.android.zennorio.mini.userinfo

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import app.gaming.keymap.ExtFunctionsKt.formatStringRes
import app.gaming.keymap.ExtFunctionsKt.getColorRes
import app.gaming.keymap.ExtFunctionsKt.setOnClickFastListener
import app.ui.binding2.MiniUserInfoTimeHistoryBinding
import app.userinfo.time.HistoryLayoutRestoreListener
import app.userinfo.time.UserInfoTimePagerAdapter
import com.netease.android.cloudgame.config.MiniConfig
import com.netease.xy3dminicg.R

class UserInfoTimeHistoryFragment : Fragment() {

    lateinit var binding: MiniUserInfoTimeHistoryBinding

    var backClickAction: (() -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        this.binding = MiniUserInfoTimeHistoryBinding.inflate(inflater, container, false)
        // A clickable root takes touches on empty areas, so they do not reach views behind this
        // fragment.
        binding.root.isClickable = true
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.apply {
            miniUserInfoTimeVp.apply {
                val pagerAdapter = UserInfoTimePagerAdapter(childFragmentManager)
                adapter = pagerAdapter
                // With the limit set to the adapter's page count, no page is destroyed when the
                // user switches tabs.
                offscreenPageLimit = pagerAdapter.count
                addOnPageChangeListener(PageChangeListener(this@UserInfoTimeHistoryFragment.binding, this@UserInfoTimeHistoryFragment))
            }
            miniUserInfoTimeVp.setCurrentItem(0)
            // The listener only restyles tabs on a page selection, so the initial obtain tab is
            // marked and styled here.
            miniUserInfoTimeObtain.apply {
                isSelected = true
                updateTabTextStyle(this)
            }
            // Tab index mapping: obtain is page 0 and consume is page 1.
            setOnClickFastListener(binding.miniUserInfoTimeObtain) {
                miniUserInfoTimeVp.setCurrentItem(0)
            }
            setOnClickFastListener(binding.miniUserInfoTimeConsume) {
                miniUserInfoTimeVp.setCurrentItem(1)
            }

            setOnClickFastListener(binding.miniUserInfoBack) {
                backClickAction?.invoke()
            }

            // The title text is built from the configured free-time name.
            miniUserInfoTitle.text = formatStringRes(R.string.mini_user_info_time_history, MiniConfig.getFreeTimeName())
        }
    }

    // Slides the indicator from the obtain tab towards the consume tab as the pager scrolls
    fun updateIndicator(position: Int, positionOffset: Float) {
        // A positive offset means the pager is between page 0 and page 1. The indicator moves in
        // proportion to the gap between the two tab lefts: with lefts of 40 and 240 and an offset
        // of 0.5, it shifts by 100 px. When the offset is zero, it rests under whichever tab is
        // current.
        if (positionOffset > 0) {
            binding.indicator.translationX =
                positionOffset * (binding.miniUserInfoTimeConsume.left - binding.miniUserInfoTimeObtain.left)
        } else if (position == 0) {
            binding.indicator.translationX = 0f
        } else {
            binding.indicator.translationX =
                (binding.miniUserInfoTimeConsume.left - binding.miniUserInfoTimeObtain.left).toFloat()
        }
    }

    /**
     * Selected tabs get the selected colour and bold text; others get the default colour and
     * normal text.
     */
    fun updateTabTextStyle(tv: TextView) {
        if (tv.isSelected) {
            tv.setTextColor(getColorRes(R.color.mini_user_info_time_history_selected_text_color))
            tv.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        } else {
            tv.setTextColor(getColorRes(R.color.mini_user_info_time_history_default_text_color))
            tv.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private class PageChangeListener(private val binding: MiniUserInfoTimeHistoryBinding, private val fragment: UserInfoTimeHistoryFragment) :
        ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {}

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            val root = fragment.binding.root
            // Tab left positions are only valid after a completed layout. Until then, the update
            // waits for the next layout pass.
            if (ViewCompat.isLaidOut(root) && !root.isLayoutRequested) {
                fragment.updateIndicator(position, positionOffset)
            } else {
                root.addOnLayoutChangeListener(HistoryLayoutRestoreListener(fragment, root, position, positionOffset))
            }
        }

        /**
         * Both tabs are restyled, so the previously selected one loses its bold and colour.
         */
        override fun onPageSelected(position: Int) {
            if (position == 0) {
                binding.miniUserInfoTimeObtain.isSelected = true
                binding.miniUserInfoTimeConsume.isSelected = false
            } else {
                binding.miniUserInfoTimeObtain.isSelected = false
                binding.miniUserInfoTimeConsume.isSelected = true
            }
            fragment.updateTabTextStyle(binding.miniUserInfoTimeObtain)
            fragment.updateTabTextStyle(binding.miniUserInfoTimeConsume)
        }
    }

}
