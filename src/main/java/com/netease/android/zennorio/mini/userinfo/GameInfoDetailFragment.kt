/*
 * Shows a game information panel: onCreateView inflates the layout, looks up each required view
 * and wraps them in a GroupTextBinding, and onViewCreated then fills that binding from MiniConfig
 * values and wires its taps. Two taps open web pages through one ARouter route, and a third runs
 * backCallback, which the hosting code assigns. The binding is only usable after onCreateView has
 * returned.
 */
package com.netease.android.zennorio.mini.userinfo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.Fragment
import app.imageload.GlideImageLoader
import app.imageload.ImageLoaderHolder
import app.imageload.ImageRequest
import app.ui.binding2.GroupTextBinding
import com.alibaba.android.arouter.launcher.ARouter
import com.netease.android.cloudgame.commonui.view.AutoFontTextView
import com.netease.android.cloudgame.config.MiniConfig
import com.netease.xy3dminicg.R
import app.gaming.keymap.ExtFunctionsKt.formatStringRes
import app.gaming.keymap.ExtFunctionsKt.setOnClickFastListener

class GameInfoDetailFragment : Fragment() {

    /**
     * Assigned in onCreateView before the view is returned; reading it any earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var gameInfoDetailBinding: GroupTextBinding

    /**
     * Run by a tap wired in onViewCreated; while null that tap does nothing. It is a plain
     * property, so a fragment the system recreates starts with it null.
     */
    var backCallback: (() -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.mini_game_info_detail, parent, false)
        // Looks up every required view; the id of the first missing one is reported
        var missingId = R.id.agreementGroup
        // run is inline, so the return after a successful bind leaves onCreateView itself, while
        // return@bind only leaves this lambda and falls through to the throw below.
        run bind@{
            val agreementGroup = rootView.findViewById<Group>(missingId) ?: return@bind
            // missingId is moved to each id before its lookup, so if, say, the divider is absent
            // it still holds R.id.divider when the throw reads it.
            missingId = R.id.divider
            val divider = rootView.findViewById<View>(missingId) ?: return@bind
            missingId = R.id.mini_game_info_icon
            val icon = rootView.findViewById<ImageView>(missingId) ?: return@bind
            missingId = R.id.mini_game_info_name
            val name = rootView.findViewById<TextView>(missingId) ?: return@bind
            missingId = R.id.mini_game_info_privacy_policy
            val privacyPolicy = rootView.findViewById<TextView>(missingId) ?: return@bind
            missingId = R.id.mini_game_info_user_agreement
            val userAgreement = rootView.findViewById<TextView>(missingId) ?: return@bind
            missingId = R.id.mini_game_info_version
            val version = rootView.findViewById<AutoFontTextView>(missingId) ?: return@bind
            missingId = R.id.mini_user_info_back
            val back = rootView.findViewById<ImageView>(missingId) ?: return@bind
            missingId = R.id.mini_user_info_title
            val title = rootView.findViewById<AutoFontTextView>(missingId) ?: return@bind
            missingId = R.id.mini_user_title_layout
            val titleLayout = rootView.findViewById<FrameLayout>(missingId) ?: return@bind
            gameInfoDetailBinding = GroupTextBinding(
                rootView as ConstraintLayout, agreementGroup, divider, icon, name,
                privacyPolicy, userAgreement, version, back, title, titleLayout
            )
            // A clickable root consumes touches, so taps on this panel do not reach the view it is
            // added over.
            gameInfoDetailBinding.rootView.isClickable = true
            return gameInfoDetailBinding.rootView
        }
        throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(missingId))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val gameIcon = MiniConfig.getString2("mini", "game_icon")
        // With no configured icon nothing is loaded and the image view keeps its layout content.
        // The cast requires the default loader to be a GlideImageLoader, otherwise it throws
        // ClassCastException.
        if (gameIcon != null) {
            (ImageLoaderHolder.defaultLoader as GlideImageLoader).load(requireContext(),
                gameInfoDetailBinding.arrowIconIv, ImageRequest(gameIcon).apply {
                    // Shown when loading the configured icon fails.
                    errorPlaceholder = requireContext().getDrawable(R.drawable.mini_icon_user_center)
                })
        }
        // A missing name is passed as null, which TextView shows as empty text.
        gameInfoDetailBinding.titleTv.setText(MiniConfig.getString2("mini", "name"))
        gameInfoDetailBinding.leftBottomTv.setText("v1.0")

        setOnClickFastListener(gameInfoDetailBinding.contentTv) {
            // Both links open the same web-view route and differ only in the URL extra.
            ARouter.getInstance().build("/link/LandscapeWebViewActivity")
                .withString("URL", "https://webapp.example/license/game_agreement")
                .navigation(context)
        }

        setOnClickFastListener(gameInfoDetailBinding.subTitleTv) {
            ARouter.getInstance().build("/link/LandscapeWebViewActivity")
                .withString("URL", "http://registration.example/agreement_game.shtml")
                .navigation(context)
        }

        // Unlike the title above, a null name skips this step, so the layout's own text stays.
        MiniConfig.getString2("mini", "name")?.let {
            gameInfoDetailBinding.middleRightBottomTv.setText(formatStringRes(R.string.mini_game_info_detail, it))
        }

        setOnClickFastListener(gameInfoDetailBinding.bottomIv) {
            backCallback?.invoke()
        }

        gameInfoDetailBinding.group.visibility = View.GONE
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
