/*
 * Shows a user info screen: it inflates the layout, builds the view binding by hand, and then
 * fills the rows with free time, game name, account name and VIP state taken from AccountService
 * and config. Clicks on most rows go to callbacks that the host sets, while logout and the VIP
 * rows call services directly. The fragment registers with the global event bus in onViewCreated
 * and leaves it in onDestroyView, so a bind-success event can refresh the bind row while the view
 * exists. An account listener added in onAttach and removed in onDetach finishes the host activity
 * when a login succeeds.
 */
package com.netease.android.cloudgame.mini.userinfo

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import app.zennorio.config.MiniV1Config
import event.bus.EventBusImpl
import event.bus.EventBuses
import event.bus.Subscribe
import app.imageload.GlideImageLoader
import app.imageload.ImageLoaderHolder
import app.imageload.ImageRequest
import app.account.bind.event.BindSuccessEvent
import app.cloud.game.base.mini.databinding.MiniUserInfoCenterBinding
import app.service.ServiceLocator
import app.service.api.AccountService
import app.service.api.LoginService
import app.service.api.ProtocolService
import app.service.api.ServiceListener
import app.common.util.PaddedImageSpan
import app.platform.misc.TimeFormatter
import com.netease.android.cloudgame.commonui.view.AutoFontTextView
import com.netease.android.cloudgame.config.MiniConfig
import com.netease.android.zennorio.db.AccountKey
import com.netease.android.cloudgame.mini.R
import com.netease.android.zennorio.mini.view.LeftToRightView
import com.netease.android.cloudgame.mini.view.UserInfoBindCgAccountDialog
import com.netease.android.cloudgame.tools.R.array
import app.gaming.keymap.ExtFunctionsKt.dpToPx
import app.gaming.keymap.ExtFunctionsKt.formatStringRes
import app.gaming.keymap.ExtFunctionsKt.getColorRes
import app.gaming.keymap.ExtFunctionsKt.getStringRes
import app.gaming.keymap.ExtFunctionsKt.gone
import app.gaming.keymap.ExtFunctionsKt.setOnClickFastListener
import app.gaming.keymap.ExtFunctionsKt.visible
import app.gaming.keymap.ExtFunctionsKt.visibleState

@Suppress("unused")
class UserInfoCenterFragment : Fragment() {

    /**
     * Assigned only in onCreateView, so reading it before the view is created throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: MiniUserInfoCenterBinding
    /**
     * Created once on the first attach and reused on later attaches, so onDetach can remove the
     * same instance that was registered.
     */
    var accountListener: ServiceListener? = null

    /**
     * These callbacks are optional; if the host leaves one null, a click on its row does nothing.
     */
    var onFreeTimeClick: (() -> Unit)? = null
    var onGameInfoClick: (() -> Unit)? = null
    var onFeedbackClick: (() -> Unit)? = null
    var onBackClick: (() -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val root = inflater.inflate(R.layout.mini_user_info_center, container, false)

        // Finds a required child view, failing with the resource name when it is missing
        fun <T : View> requireChild(id: Int): T =
            root.findViewById<T>(id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))

        // Arguments must follow the binding constructor's order. The root cast throws
        // ClassCastException if the layout's root is not a ConstraintLayout, and each requireChild
        // throws a NullPointerException naming the missing id.
        binding = MiniUserInfoCenterBinding(
            root as ConstraintLayout,
            requireChild<AutoFontTextView>(R.id.mini_account),
            requireChild<LinearLayout>(R.id.mini_flag_non_vip_layout),
            requireChild<TextView>(R.id.mini_flag_non_vip_tv),
            requireChild<AutoFontTextView>(R.id.mini_flag_vip_expire),
            requireChild<LinearLayout>(R.id.mini_flag_vip_layout),
            requireChild<TextView>(R.id.mini_flag_vip_tv),
            requireChild<LeftToRightView>(R.id.mini_game_info),
            requireChild<View>(R.id.mini_general_user_center),
            requireChild<ImageView>(R.id.mini_user_center_icon),
            requireChild<LeftToRightView>(R.id.mini_user_feedback),
            requireChild<LeftToRightView>(R.id.mini_user_history),
            requireChild<ConstraintLayout>(R.id.mini_user_info),
            requireChild<ImageView>(R.id.mini_user_info_back),
            requireChild<AutoFontTextView>(R.id.mini_user_info_title),
            requireChild<FrameLayout>(R.id.mini_user_title_layout)
        )
        return binding.root
    }

    /**
     * The bind row is optional in the layout, so the method returns when it is absent. An empty
     * account turns the row into a prompt that opens the bind dialog, and a non-empty account
     * shows it as linked.
     */
    fun updateBindCgAccount(cgAccount: String) {
        val bindCg = binding.root.findViewById<LeftToRightView>(R.id.mini_user_bind_cg_account) ?: return
        // The right icon shows only while no account is bound. For example, "" makes it visible,
        // and any other value hides it.
        bindCg.setRightIconVisibility(cgAccount.isEmpty())
        if (cgAccount.isNotEmpty()) {
            bindCg.setCenterText(
                formatStringRes(
                    R.string.mini_user_info_cg_account_is_related,
                    cgAccount
                )
            )
            // A disabled row ignores taps, so the dialog listener set in onViewCreated no longer
            // opens once an account is linked.
            bindCg.isEnabled = false
        } else {
            bindCg.setCenterText(getStringRes(R.string.mini_user_info_relate_cg_account))
            bindCg.setOnClickListener {
                UserInfoBindCgAccountDialog(requireActivity()).show()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (EventBuses.global as EventBusImpl).register(this)
        // The icon is loaded only when config supplies a value, and the user center drawable is
        // used if loading fails. With no value, the layout's own image stays.
        MiniConfig.getString2("mini", "game_icon")
            ?.let {
                (ImageLoaderHolder.defaultLoader as GlideImageLoader).load(
                    requireContext(),
                    binding.miniUserCenterIcon,
                    ImageRequest(it).apply {
                        errorPlaceholder = requireContext().getDrawable(R.drawable.mini_icon_user_center)
                    }
                )
            }

        // Falls back to 0 when no free time is stored, then formats it with the
        // time_count_format_array patterns.
        val time = ServiceLocator.getService(AccountService::class.java)
            .getAccountStatus(AccountKey.MOBILE_FREE_TIME_LEFT, 0)
        val timeLeft = TimeFormatter.instance.formatElapsed(time.toLong(), array.time_count_format_array)
        val freeTimeLeft = binding.miniUserHistory
        // Builds the label, a full-width colon, and the time text. The colour span covers only the
        // appended time text.
        val stringBuilder = SpannableStringBuilder()
            .append(MiniConfig.getFreeTimeName()).append("：")
            .append(
                timeLeft, ForegroundColorSpan(getColorRes(R.color.free_time_color)),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )

        freeTimeLeft.setCenterText(stringBuilder)

        setOnClickFastListener(freeTimeLeft) {
            onFreeTimeClick?.invoke()
        }
        // In free mode the row is hidden, but its click listener stays set.
        if (MiniV1Config.instance.isFreeModel()) {
            freeTimeLeft.visibility = View.GONE
        }

        val gameInfo = binding.miniGameInfo
        MiniConfig.getString2("mini", "name")
            ?.let { gameName ->
                gameInfo.setCenterText(
                    formatStringRes(
                        R.string.mini_game_info_detail,
                        gameName
                    )
                )
            }
        setOnClickFastListener(gameInfo) {
            onGameInfoClick?.invoke()
        }

        val feedback = binding.miniUserFeedback
        setOnClickFastListener(feedback) {
            onFeedbackClick?.invoke()
        }

        val logout = binding.miniGeneralUserCenter
        setOnClickFastListener(logout) {
            ServiceLocator.getService(LoginService::class.java).release()
        }

        val back = binding.miniUserInfoBack
        setOnClickFastListener(back) {
            onBackClick?.invoke()
        }

        // The bind row may be missing from the layout. It shows only when the config flag
        // bind_cg_android is true, and the flag defaults to false.
        val bindCgAccount = binding.root.findViewById<View>(R.id.mini_user_bind_cg_account)

        if (bindCgAccount != null) {
            visibleState(bindCgAccount, MiniV1Config.instance.getBoolean("mini", "bind_cg_android", false))
        }

        bindCgAccount?.setOnClickListener {
            UserInfoBindCgAccountDialog(requireActivity()).show()
        }

        val accountService = ServiceLocator.getService(AccountService::class.java)
        var isVip = accountService.checkAccount(AccountKey.IS_VIP, false)
        val isMiniVip = accountService.checkAccount(AccountKey.IS_MINI_VIP, false)
        val accountName = accountService.getStoredToken(AccountKey.ACCOUNT_NAME)
        val vipExpireDate = accountService.getStoredToken(AccountKey.VIP_EXPIRE_DATE)
        // When both switches are off, the non-VIP row is hidden and the VIP row follows isVip. For
        // example, isVip false with isMiniVip true gives the tagged account name and a hidden VIP
        // row.
        if (!MiniV1Config.instance.isMPayTimeSwitch() && !MiniV1Config.instance.isVipSubscriptionSwitch()) {
            val firstRow = binding.miniFlagNonVipLayout

            gone(firstRow)
            if (isVip || isMiniVip) {
                setAccountText(accountName, requireContext().getDrawable(R.drawable.common_icon_vip_vip_tag))
                val secondRow = binding.miniFlagVipLayout
                visibleState(secondRow, isVip)
                val firstValue = binding.miniFlagVipExpire
                firstValue.text = vipExpireDate
                val secondTitle = binding.miniFlagVipTv
                secondTitle.text = MiniConfig.getVipTimeName()
            } else {
                val accountTextView = binding.miniAccount
                accountTextView.text = accountName

                val secondRow = binding.miniFlagVipLayout
                gone(secondRow)
            }
        } else {
            // Either VIP flag adds the VIP tag after the account name. Otherwise the name is shown
            // as plain text.
            if (isVip || isMiniVip) {
                setAccountText(accountName, requireContext().getDrawable(R.drawable.common_icon_vip_vip_tag))
            } else {
                val accountTextView = binding.miniAccount
                accountTextView.text = accountName
            }

            val secondRow = binding.miniFlagVipLayout
            visible(secondRow)

            val firstRow = binding.miniFlagNonVipLayout
            visible(firstRow)

            // This visibleState runs after visible above, so the VIP row ends up shown only when
            // isVip is true.
            val secondRowValue = binding.miniFlagVipLayout
            visibleState(secondRowValue, isVip)
            val firstRowValue = binding.miniFlagVipExpire
            firstRowValue.text = vipExpireDate

            // The non-VIP row stays visible only with the subscription switch on and the user not
            // a VIP. Without that switch it is hidden.
            if (MiniV1Config.instance.isVipSubscriptionSwitch()) {
                val firstRow = binding.miniFlagNonVipLayout
                visibleState(firstRow, !isVip)
            } else {
                val firstRow = binding.miniFlagNonVipLayout
                gone(firstRow)
            }

            val firstRowTitle = binding.miniFlagNonVipTv
            firstRowTitle.text = MiniConfig.getVipTimeName()
            val secondRowTitle = binding.miniFlagVipTv
            secondRowTitle.text = MiniConfig.getVipTimeName()
        }

        // The protocol screen opens only when support time is enabled. Otherwise the tap does
        // nothing.
        val secondRow = binding.miniFlagVipLayout
        setOnClickFastListener(secondRow) {
            if (MiniConfig.isSupportTimeEnabled()) {
                ServiceLocator.getService(ProtocolService::class.java).showProtocol(requireActivity(), null, null, null)
            }
        }

        // The non-VIP row gets the same protocol behaviour through VipClickListener.
        binding.miniFlagNonVipLayout.setOnClickListener(VipClickListener(binding, this))
    }

    /**
     * Appends a five-character "<img>" placeholder and spans it with the image. For example,
     * account "abc" gives a span from 3 to 8. Bounds are set to the drawable's minimum size so the
     * image span has a size to draw at.
     */
    fun setAccountText(account: String?, drawable: Drawable?) {
        drawable?.apply {
            setBounds(0, 0, minimumWidth, minimumHeight)
        }
        val accountTitle = binding.miniAccount
        val spannable = SpannableStringBuilder(account).append("<img>")
        spannable.setSpan(
            PaddedImageSpan(drawable, dpToPx(2), dpToPx(0), 0),
            account?.length ?: 0,
            account?.length?.plus(5) ?: 0,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        accountTitle.text = spannable
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The guard keeps one listener per fragment instance across repeated attaches.
        if (accountListener == null) {
            accountListener = object : ServiceListener {
                override fun onUserIdChanged(userId: String) {
                }

                override fun onLoginSuccess() {
                    // A successful login closes the host activity unless it is already finishing.
                    // requireActivity works here because the listener is removed in onDetach.
                    if (!requireActivity().isFinishing) {
                        requireActivity().finish()
                    }
                }

                override fun onLogout() {
                }
            }

        }
        // Registered on each attach, and removed again in onDetach.
        ServiceLocator.getService(AccountService::class.java).registerListener(accountListener!!)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        (EventBuses.global as EventBusImpl).unregister(this)
    }

    override fun onDetach() {
        // The !! relies on onAttach having assigned the listener. The listener is removed before
        // super.onDetach runs.
        ServiceLocator.getService(AccountService::class.java).unregisterListener(accountListener!!)
        super.onDetach()
    }

    /**
     * Opens the protocol screen through the fragment's activity, and only when support time is
     * enabled. It behaves the same as the VIP row's click handler.
     */
    class VipClickListener(
        binding: MiniUserInfoCenterBinding,
        private val fragment: UserInfoCenterFragment,
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            if (MiniConfig.isSupportTimeEnabled()) {
                ServiceLocator.getService(ProtocolService::class.java).showProtocol(fragment.requireActivity(), null, null, null)
            }
        }
    }

    /**
     * Runs for "bind_cg_account_success" events from the global bus. The event's phone value is
     * shown as the linked account, which only works while the view and binding exist.
     */
    @Subscribe("bind_cg_account_success")
    fun on(bindSuccessEvent: BindSuccessEvent) {
        updateBindCgAccount(bindSuccessEvent.phone)
    }
}
