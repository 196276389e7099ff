/*
 * Shows a panel for the signed-in account, with VIP state, free and paid time, disclaimers, an
 * upgrade badge and top toasts, and keeps it current from account callbacks, event-bus events and
 * game-launcher status. On accountLogin, per-user first-login and last-login-date flags are read
 * from preferences, and then fetchUserInfo starts several independent network requests. Their
 * callbacks feed updateUserInfo, updateNotice and updateDisclaimer. updateUserInfo caches the
 * response and switches child visibility according to config switches. It requests announcements
 * once per login and, on its first run, syncs micro configs before checkNewUserToast decides
 * whether to show the new-user or daily-login toast. Listeners are registered in
 * onAttachedToWindow and removed in onDetachedFromWindow, and most UI updates return early while
 * the view is detached. The gaming flag hides the account areas, and onStatusChanged posts a task
 * that clears the flag and re-renders the cached info.
 */
package com.netease.android.cloudgame.mini

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.text.bold
import androidx.core.text.buildSpannedString
import androidx.core.view.ViewCompat
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.Observer
import com.netease.android.cloud.push.data.ResponseTopToast
import com.netease.android.cloudgame.application.CGApp
import com.netease.android.cloudgame.config.MiniConfig
import com.netease.android.cloudgame.config.MiniV1ConfigSyncCallback
import com.netease.android.cloudgame.enhance.analysis.ReportLevel
import com.netease.android.cloudgame.gaming.core.launcher.GameLauncher
import com.netease.android.zennorio.network.SimpleHttp
import com.netease.android.zennorio.plugin.export.data.UserInfoResponse
import com.netease.android.cloudgame.plugin.export.interfaces.ConfigKey
import com.netease.android.cloudgame.tools.R as ToolsR
import app.announcement.ui.AdPlayCallback
import app.announcement.ui.AnnouncementDialog
import app.announcement.ui.AnnouncementErrorLogger
import app.announcement.ui.MiniDialogFragment
import app.announcement.ui.MiniUiUtils
import app.announcement.ui.QuitAccountClickListener
import app.announcement.ui.QuitAccountHelper
import app.announcement.ui.UpgradeController
import app.announcement.ui.UserInfoCallback
import app.announcement.ui.UserInfoClickListener
import app.announcement.ui.UserInfoClickListener2
import app.announcement.ui.UserInfoDismissListener
import app.announcement.ui.UserInfoObserver
import app.announcement.ui.UserInfoPopupCallback
import app.zennorio.config.ConfigStringRequest
import app.zennorio.config.CustomizeSettingsV2
import app.zennorio.config.MiniV1Config
import app.zennorio.config.MiniV1FailListener
import app.zennorio.config.UserCenterPrefs
import app.service.ServiceLocator
import app.core.callback.ReporterImpl
import app.core2.EnhanceManager
import app.gaming.keymap.ExtFunctionsKt.dpToPx
import app.gaming.keymap.ExtFunctionsKt.emptyToDefault
import app.gaming.keymap.ExtFunctionsKt.formatStringRes
import app.gaming.keymap.ExtFunctionsKt.getActivity
import app.gaming.keymap.ExtFunctionsKt.getStringRes
import app.gaming.keymap.ExtFunctionsKt.gone
import app.gaming.keymap.ExtFunctionsKt.setOnClickFastListener
import app.gaming.keymap.ExtFunctionsKt.showAllowingStateLoss
import app.gaming.keymap.ExtFunctionsKt.toIntSafely
import app.gaming.keymap.ExtFunctionsKt.visible
import app.gaming.keymap.ExtFunctionsKt.visibleState
import app.imageload.GlideImageLoader
import app.imageload.ImageLoaderHolder
import app.network.RuntimeEnv
import app.platform.misc.ActionCallback
import app.platform.misc.TimeFormatter
import app.platform.misc.TouchAreaExpander
import app.session.SessionManager
import app.service.api.AccountService
import app.service.api.LoginService
import app.service.api.MiniProvider
import app.service.api.ProtocolService
import app.service.api.ServiceListener
import app.service.api.TicketService
import app.session.model.FreeTimeConfig
import app.session.model.SupportTimeConfig
import app.ui.binding2.ToastPanelBinding
import app.xlog.NcgLog
import dialog.data.DialogConfig
import dialog.data.IndexedFlag
import dialog.data.UnusedMarker
import event.bus.EventBusImpl
import event.bus.EventBuses
import event.bus.Subscribe
import java.util.Date

class UserInfoView : ConstraintLayout, ServiceListener, GameLauncher.StatusListener {
    /**
     * Set once by bindViews during construction. Every access goes through ?., so a null binding
     * silently skips the UI work instead of throwing.
     */
    var views: ToastPanelBinding? = null

    // 是否已经获取到配置
    private var configSynced: Boolean = false

    /**
     * Handed to QuitAccountClickListener when showConfirmationDialog builds the logout
     * confirmation dialog.
     */
    val dialogListener: UserInfoPopupCallback = UserInfoPopupCallback(this)

    /**
     * checkUpgrade is called from accountLogin, refresh, the onUpgrade event and the tvLeftCenter
     * click. onDetachedFromWindow clears its activity and dismisses its dialog so neither outlives
     * the view.
     */
    val upgradeManager: UpgradeController =
        UpgradeController()

    /**
     * Registered with observeForever in onAttachedToWindow. Because observeForever has no
     * lifecycle owner, the removeObserver in onDetachedFromWindow is what stops callbacks after
     * the view leaves the window.
     */
    private val accountObserver: Observer<UserInfoResponse?> = UserInfoObserver(this)

    /**
     * While true, updateUserInfo keeps flLeftImg and both unlock-notify views INVISIBLE whatever
     * the response is. The auto-recover task resets it to false.
     */
    var gaming = false

    /**
     * The last value passed to updateUserInfo while attached, null included. The auto-recover task
     * re-renders it, and updateNotice uses it to refresh the help icon without another request.
     */
    private var cachedUserInfo: UserInfoResponse? = null

    /**
     * Created lazily and then reused, so that removeCallbacks in cancelAutoRecover targets the
     * same instance that was posted.
     */
    private var autoRecoverTask: Runnable? = null

    /**
     * Read per user in accountLogin from a preference key suffixed with the user id, with true as
     * the default for an unseen user.
     */
    private var firstLogin = true

    /**
     * Set only on the first login of a user id. checkNewUserToast clears it when the account was
     * not created today or once the new-user toast has been handled.
     */
    private var isNewUserLogin = false

    // 是否是今天首次登录
    private var todayLoginPending = false

    /**
     * The date string stored for this user on the previous login. accountLogin compares it with
     * today's formatted date.
     */
    private var lastLoginDate = ""

    // lite视频保存中
    private var liteVideoSaving = false

    /**
     * Limits the announcement request in updateUserInfo to once until onLoginSuccess resets it.
     */
    private var announcementRequested = false

    var topToastEnabled = true

    /**
     * Inflating with this as the root attaches the layout's children directly to this
     * ConstraintLayout, and bindViews then looks them up.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0) {
        val view = LayoutInflater.from(context).inflate(R.layout.mini_user_info, this)
        bindViews(view, context)
    }

    /**
     * Resets the announcement flag so the next user info triggers a new request. It renders the
     * state with no user info, then hides the upgrade badge and both top toast views.
     */
    override fun onLoginSuccess() {
        announcementRequested = false
        NcgLog.infoTagged(TAG, "accountLogout")
        updateUserInfo(null)
        views?.tvLeftCenter?.let { gone(it) }
        views?.topToastV?.let { gone(it) }
        views?.topToastV2?.let { gone(it) }
    }

    override fun onLogout() {
    }

    /**
     * Runs the per-user login bookkeeping before fetching data, because fetchUserInfo's callbacks
     * reach checkNewUserToast, which reads isNewUserLogin and todayLoginPending.
     */
    override fun accountLogin(userId: String) {
        NcgLog.infoObjects(TAG, "accountLogin", userId)
        val spKey = SP_MINI_FIRST_LOGIN + userId
        firstLogin = UserCenterPrefs.prefs.getBoolean(spKey, true)
        val lastLoginDateSpKey = SP_MINI_LAST_LOGIN_DATE + userId
        lastLoginDate = UserCenterPrefs.prefs.getString(lastLoginDateSpKey, "") ?: ""
        // Writes false immediately, so the next login of the same user id is not treated as new
        // even if no toast is shown.
        if (firstLogin) {
            UserCenterPrefs.putBoolean(SP_MINI_FIRST_LOGIN + userId, false)
            isNewUserLogin = true
            firstLogin = false
        }

        // The callback shows tvLeftCenter only when an upgrade is available and hides it
        // otherwise.
        upgradeManager.checkUpgrade(
            getActivity(this),
            false
        ) { _, hasUpgrade: Boolean ->
            views?.tvLeftCenter?.let { visibleState(it, hasUpgrade) }
        }
        val dateFormat = TimeFormatter.chineseDateFormat
        // Locks the shared formatter object while formatting, which serialises its use across
        // threads.
        val currDate = synchronized(dateFormat.dateFormat) {
            dateFormat.dateFormat.format(Date(System.currentTimeMillis()))
        }
        // For example, a stored date from yesterday differs from today, so today is saved and
        // todayLoginPending is set. A second login on the same day finds equal strings and sets
        // nothing.
        if (lastLoginDate == currDate) {
            NcgLog.infoTagged(TAG, "have login today, today's date: $currDate")
        } else {
            NcgLog.infoTagged(
                TAG,
                "haven't login today, today's date: $currDate, lastLoginDate: $lastLoginDate"
            )
            // apply() writes asynchronously, and the in-memory preferences see the new date at
            // once.
            val editor = UserCenterPrefs.prefs.edit()
            editor.putString(SP_MINI_LAST_LOGIN_DATE + userId, currDate)
            editor.apply()
            todayLoginPending = true
        }

        // 登录成功后以此获取以下数据并显示
        // 当前用户账户信息
        // 当前免费时长信息
        // 当前用户会员信息
        fetchUserInfo()
    }

    /**
     * Without a login, only the signed-out state is rendered. With a login, it requests user info,
     * the support-time config and the MiniConfig sync. In both cases it also requests micro
     * configs, three customize-setting groups and the free-time config. The requests run
     * independently, so their callbacks may arrive in any order.
     */
    fun fetchUserInfo() {
        NcgLog.debugTagged(TAG, "fetch")
        val accountPrefUtil = SessionManager.getInstance()
        if (accountPrefUtil.isLoggedIn()) {
            ServiceLocator.get(AccountService::class.java).fetchUserInfo(
                SimpleHttp.SuccessCallback<UserInfoResponse> { userInfo ->
                    updateUserInfo(userInfo)
                },
                SimpleHttp.ErrorCallback { _, _ ->
                    updateUserInfo()
                    val title = getStringRes(R.string.mini_network_error)
                    val retryText = getStringRes(R.string.mini_click_to_retry)
                    val retryListener = View.OnClickListener {
                        fetchUserInfo()
                    }
                    // The dialog is shown only when the context is an AppCompatActivity and
                    // prepareTransaction returns a transaction. Otherwise the error passes without
                    // a dialog.
                    val activity = context as? AppCompatActivity
                    if (activity != null) {
                        val transaction = MiniDialogFragment.companion.prepareTransaction(activity)
                        if (transaction != null) {
                            val dialog = MiniDialogFragment.companion.newInstance(
                                MiniDialogFragment.DialogConfig(R.layout.mini_error_dialog, title, null, null, retryText, 0),
                                retryListener
                            )
                            showAllowingStateLoss(dialog, transaction, "MPayDialogFragment")
                        }
                    }
                }
            )

            // The support-time config drives the help icons through updateNotice. Errors are
            // ignored.
            SimpleHttp.getApi().getMicroConfigsV2<SupportTimeConfig>(
                SupportTimeConfig::class.java,
                ServiceLocator.get(LoginService::class.java).getConfig(ConfigKey.GAME_ID),
                ServiceLocator.get(LoginService::class.java).getConfig(ConfigKey.APP_CHANNEL),
                SimpleHttp.SuccessCallback<SupportTimeConfig> { resp ->
                    updateNotice(this, resp)
                },
                SimpleHttp.ErrorCallback { _, _ -> }
            )
            // After MiniConfig syncs, tvRightBottom, whose click runs getGamingTime, is shown only
            // when support time is enabled.
            MiniConfig.syncConfigs("mini", object : Runnable {
                override fun run() {
                    views?.tvRightBottom?.visibility =
                        if (MiniConfig.isSupportTimeEnabled()) View.VISIBLE else View.GONE
                }
            })
        } else {
            updateUserInfo(null)
        }

        // Both the success and failure listeners of this config request run this Runnable, which
        // has no follow-up work here.
        val syncCallback = Runnable { }
        val miniMicroRequest = ConfigStringRequest(RuntimeEnv.buildUrl("/api/v1/micro_configs"))
        miniMicroRequest.params.put(
            "game_id",
            ServiceLocator.get(LoginService::class.java).getConfig(ConfigKey.GAME_ID)
        )
        miniMicroRequest.params.put(
            "app_channel",
            ServiceLocator.get(LoginService::class.java).getConfig(ConfigKey.APP_CHANNEL)
        )
        miniMicroRequest.rawListener = MiniV1ConfigSyncCallback("mini", syncCallback)
        miniMicroRequest.errorCallback = MiniV1FailListener(syncCallback)
        SimpleHttp.instance.runOnPool(miniMicroRequest)

        // Syncs three setting groups by name. Their results are not read in this view.
        CustomizeSettingsV2.syncGroup(CustomizeSettingsV2.INSTANCE, "customize_non_op_time", null, 0, 6)
        CustomizeSettingsV2.syncGroup(CustomizeSettingsV2.INSTANCE, "customize_non_op_notice_time", null, 0, 6)
        CustomizeSettingsV2.syncGroup(CustomizeSettingsV2.INSTANCE, "toast_msg", null, 0, 6)

        // The free-time config drives the background image, the silent speed test, the login
        // prompt for signed-out users and the disclaimers. Errors are ignored.
        SimpleHttp.getApi().getMicroConfigs<FreeTimeConfig>(
            FreeTimeConfig::class.java,
            ServiceLocator.get(LoginService::class.java).getConfig(ConfigKey.GAME_ID),
            ServiceLocator.get(LoginService::class.java).getConfig(ConfigKey.APP_CHANNEL),
            SimpleHttp.SuccessCallback<FreeTimeConfig> { resp ->
                if (resp.hasHttpsBackground()) {
                    views?.ivLeftCenter?.let { bg ->
                        val imageLoader = ImageLoaderHolder.defaultLoader
                        val bgContext = bg.context
                        // The !! throws if background is null even though hasHttpsBackground
                        // returned true. The cast below needs defaultLoader to be a
                        // GlideImageLoader, otherwise it throws ClassCastException.
                        val url = resp.background!!
                        (imageLoader as GlideImageLoader).loadWithPlaceholderRes(bgContext, bg, url, R.drawable.mini_bg)
                    }
                }
                // The silent speed test runs when configured, and latency detection only when
                // already logged in.
                if (resp.silentSpeedTest) {
                    // hideLoading runs whenever silentSpeedTest is set. refreshTickets runs only
                    // when the session is logged in as well.
                    ServiceLocator.get(TicketService::class.java).hideLoading()
                    if (SessionManager.getInstance().isLoggedIn()) {
                        ServiceLocator.get(TicketService::class.java).refreshTickets()
                    }
                }
                // A signed-out user is sent straight to login on the hosting activity. If no
                // activity is found, nothing happens.
                if (!SessionManager.getInstance().isLoggedIn()) {
                    val activity = getActivity(this)
                    if (activity != null) {
                        ServiceLocator.get(LoginService::class.java)
                            .login(activity, QuitAccountHelper.LoginResultCallback(AdPlayCallback(activity)))
                    }
                }
                // Disclaimers are applied after the other steps on every successful response.
                updateDisclaimer(this, resp)
            },
            SimpleHttp.ErrorCallback { _, _ -> }
        )
    }

    /**
     * Returns null when no task has been created yet. Otherwise it removes every pending post of
     * that task from the main handler.
     */
    fun cancelAutoRecover(): Unit? = autoRecoverTask?.let {
        CGApp.getMainHandler().removeCallbacks(it)
    }

    /**
     * Re-enables toastActionBtn, which bindViews disables. It clears MiniConfig.dataLoaded before
     * refetching, shows the go-login view, and rechecks for upgrades the same way accountLogin
     * does.
     */
    fun refresh() {
        views?.toastActionBtn?.isEnabled = true
        MiniConfig.dataLoaded = false
        fetchUserInfo()
        setGoLoginVisible(true)
        upgradeManager.checkUpgrade(
            getActivity(this),
            false
        ) { _, hasUpgrade: Boolean ->
            views?.tvLeftCenter?.let { visibleState(it, hasUpgrade) }
        }
    }

    @Subscribe("logic top toast in game")
    fun on(event: ResponseTopToast) {
        // A toast is shown only for a non-empty message, a positive duration and the isToastInApp
        // flag. Events failing any of these are ignored entirely.
        if (!TextUtils.isEmpty(event.msg) && event.durationMs > 0 && event.isToastInApp) {
            // Business type 2 also refetches user info before the toast is shown.
            if (event.businessType == 2) {
                fetchUserInfo()
            }
            // The !! cannot throw here, because TextUtils.isEmpty returns true for null and such
            // events were filtered out above.
            views?.topToastV2?.showToast(DialogConfig(event.msg!!, autoCloseMillis = event.durationMs))
        }
    }

    /**
     * Each registration here has a matching removal in onDetachedFromWindow: the account LiveData
     * observer, the AccountService listener, the global event bus and the launcher status
     * listeners.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        ServiceLocator.getNamed("account", MiniProvider::class.java).getAccountState().userInfo.observeForever(
            accountObserver
        )
        ServiceLocator.get(AccountService::class.java).registerListener(this)

        (EventBuses.global as EventBusImpl).register(this)
        (GameLauncher.instance as GameLauncher.DefaultLauncher).statusListeners.add(this)
    }

    /**
     * Unregisters from the event bus first, so that no event handler runs while the rest is torn
     * down. super is called last, after the toast views are hidden.
     */
    override fun onDetachedFromWindow() {
        (EventBuses.global as EventBusImpl).unregister(this)
        upgradeManager.activity = null
        upgradeManager.dialog?.dismiss()
        upgradeManager.dialog = null
        ServiceLocator.getNamed("account", MiniProvider::class.java)
            .getAccountState().userInfo.removeObserver(
                accountObserver
            )
        ServiceLocator.get(AccountService::class.java).unregisterListener(this)

        (GameLauncher.instance as GameLauncher.DefaultLauncher).statusListeners.remove(this)
        views?.topToastV2?.let { gone(it) }
        views?.topToastV?.let { gone(it) }
        super.onDetachedFromWindow()
    }

    /**
     * Returns without caching when detached, so responses that arrive after detach are dropped and
     * cachedUserInfo keeps its previous value.
     */
    fun updateUserInfo(b: UserInfoResponse? = null) {
        if (!ViewCompat.isAttachedToWindow(this)) {
            return
        }
        cachedUserInfo = b
        // In gaming mode the three areas stay INVISIBLE. INVISIBLE keeps their layout space,
        // unlike GONE.
        if (gaming) {
            views?.let {
                it.flLeftImg.visibility = View.INVISIBLE
                it.clAuiUnlockNotifyFullscreen.visibility = View.INVISIBLE
                it.flAuiUnlockNotifyRotateTitle.visibility = View.INVISIBLE
            }
        } else {
            // With no user info, flLeftImg is shown and the two unlock-notify views are hidden.
            // With user info, the reverse applies.
            views?.flLeftImg?.visibility = if (b == null) View.VISIBLE else View.INVISIBLE
            views?.clAuiUnlockNotifyFullscreen?.visibility = if (b == null) View.INVISIBLE else View.VISIBLE
            views?.flAuiUnlockNotifyRotateTitle?.visibility = if (b == null) View.INVISIBLE else View.VISIBLE
        }
        // 用户信息
        if (b != null) {
            val vip = b.isVip
            views?.let {
                it.tvRightTop.text = b.account
                // The VIP tag appears when either isVip or isMiniVip is true.
                if (!vip && !b.isMiniVip) {
                    gone(it.ivRightImg)
                } else {
                    visible(it.ivRightImg)
                    it.ivRightImg.setImageResource(R.drawable.common_icon_vip_vip_tag)
                }
                it.tvRightCenter.text = b.menuVipInfoMobile
                val freeTime = it.tvRightCenter2
                // Both free-time labels show the same formatted free_time_left value.
                freeTime.text = TimeFormatter.instance.formatElapsed(b.free_time_left.toLong(), ToolsR.array.time_count_format_array)
                val noPayFreeTime = it.tvLeftBottomImg
                noPayFreeTime.text = TimeFormatter.instance.formatElapsed(b.free_time_left.toLong(), ToolsR.array.time_count_format_array)
                it.tvLeftBottom.text = MiniConfig.getVipTimeName()
                it.tvLeftCenter2.text = MiniConfig.getVipTimeName()
                it.tvLeftBottom2.text = MiniConfig.getFreeTimeName()
                it.tvLeftBottom3.text = MiniConfig.getFreeTimeName()
                val vipTime: TextView
                val vipTimeValue: String
                // When the pay-time switch is off and m_pay_time is 0 or less, tvRightCenterFlag
                // shows the opened or not-opened string depending on isVip. Otherwise it shows
                // m_pay_time formatted. For example, with the switch off and m_pay_time 0, a VIP
                // user sees the opened text, while with m_pay_time 3600 the formatted duration is
                // shown.
                if (!MiniV1Config.instance.isMPayTimeSwitch() && b.m_pay_time <= 0L) {
                    it.tvLeftCenterFlag2.text = MiniConfig.getVipTimeName()
                    vipTime = it.tvRightCenterFlag
                    vipTimeValue =
                        getStringRes(if (vip) R.string.mini_vip_opened else R.string.mini_vip_not_opened)
                } else {
                    it.tvLeftCenterFlag2.text = MiniConfig.getFeeTimeName()
                    vipTime = it.tvRightCenterFlag
                    vipTimeValue = TimeFormatter.instance.formatElapsed(b.m_pay_time, ToolsR.array.time_count_format_array)
                }
                vipTime.text = vipTimeValue
                val gradientBackgroundView = it.root.findViewById<View>(R.id.top_popup_gradient_background)
                // With both the pay-time and subscription switches off, the rows follow the VIP
                // flags: llRightTop, llCenterCenterFlag2 and the gradient show for either VIP
                // kind, llLeftBottom only for non-VIP, and llLeftCenter only for isVip.
                if (!MiniV1Config.instance.isMPayTimeSwitch() && !MiniV1Config.instance.isVipSubscriptionSwitch()) {
                    gone(it.llLeftTop)
                    visibleState(it.llRightTop, b.isVip || b.isMiniVip)
                    visibleState(it.llCenterCenterFlag2, b.isVip || b.isMiniVip)
                    visibleState(it.llLeftBottom, !b.isVip && !b.isMiniVip)
                    gradientBackgroundView?.let { visibleState(it, b.isVip || b.isMiniVip) }
                    visibleState(it.llLeftCenter, b.isVip)
                    if (b.isVip) {
                        it.llCenterCenterFlag.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                            topMargin = dpToPx(0)
                            bottomMargin = dpToPx(0)
                        }
                    } else {
                        it.llCenterCenterFlag.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                            topMargin = dpToPx(0)
                            bottomMargin = dpToPx(0)
                        }
                    }
                } else {
                    // With either switch on, llLeftCenter is made visible and then limited to VIP
                    // users. llLeftTop is shown to non-VIP users only when the subscription switch
                    // is on.
                    visible(it.llLeftCenter)
                    visible(it.llLeftTop)
                    visibleState(it.llLeftCenter, vip)
                    if (MiniV1Config.instance.isVipSubscriptionSwitch()) {
                        visibleState(it.llLeftTop, !vip)
                    } else {
                        gone(it.llLeftTop)
                    }
                    visible(it.llRightTop)
                    visible(it.llCenterCenterFlag2)
                    gone(it.llLeftBottom)
                    gradientBackgroundView?.let { visible(it) }
                    it.llCenterCenterFlag.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                        topMargin = dpToPx(0)
                        bottomMargin = dpToPx(0)
                    }
                }
            }

            // 弹窗公告
            if (MiniV1Config.instance.getBoolean("mini", "announcement_switch", false)) {
                // Set before the request is sent, so repeated user-info updates within one login
                // never start a second request, even while the first is still pending.
                if (!announcementRequested) {
                    announcementRequested = true
                    // 使用game_id请求远端弹框公告列表
                    val gameId = ServiceLocator.get(LoginService::class.java).getConfig(ConfigKey.GAME_ID)
                    // Requests the first page with up to 20 announcements for this game id.
                    val requestPopup = ConfigStringRequest(
                        RuntimeEnv.buildUrl(
                            "/api/v2/micro_announcements?game_id=%s&page=%d&per_page=%d",
                            gameId,
                            0,
                            20
                        )
                    )
                    // The listener updates the announcement icons and opens the dialog only for an
                    // unread auto-popup announcement.
                    requestPopup.rawListener = AutoPopupAnnouncementsListener(this)
                    requestPopup.errorCallback = AnnouncementErrorLogger.instance
                    SimpleHttp.instance.runOnPool(requestPopup)
                }
            } else {
                // With the announcement switch off, the announcement icon ivRightTop is hidden.
                views?.ivRightTop?.visibility = View.GONE
            }
        }

        // On the first call, checkNewUserToast is deferred until the micro configs return or fail,
        // because both listeners run syncFromServer. The isFreeModel check then sees the synced
        // config. It uses the user info b captured at that first call.
        if (!configSynced) {
            // 同步微端相关配置
            val syncFromServer = Runnable {
                if (!MiniV1Config.instance.isFreeModel()) {
                    // 新老用户提示
                    checkNewUserToast(b)
                }
            }

            val miniMicroRequest = ConfigStringRequest(RuntimeEnv.buildUrl("/api/v1/micro_configs"))
            val miniGameId = ServiceLocator.get(LoginService::class.java).getConfig(ConfigKey.GAME_ID)
            miniMicroRequest.params.put("game_id", miniGameId)
            miniMicroRequest.params.put(
                "app_channel",
                ServiceLocator.get(LoginService::class.java).getConfig(ConfigKey.APP_CHANNEL)
            )
            miniMicroRequest.rawListener = MiniV1ConfigSyncCallback("mini", syncFromServer)
            miniMicroRequest.errorCallback = MiniV1FailListener(syncFromServer)
            SimpleHttp.instance.runOnPool(miniMicroRequest)
            configSynced = true
        } else {
            if (!MiniV1Config.instance.isFreeModel()) {
                // 新老用户提示
                checkNewUserToast(b)
            }
        }
    }

    /**
     * Returns early for null info, for a detached topToastV2 and for isVip users. Although
     * attachment is checked on topToastV2, both toasts are shown on topToastV.
     */
    fun checkNewUserToast(b: UserInfoResponse?) {
        if (b == null) {
            return
        }

        views?.topToastV2?.let { topToastView ->
            if (!ViewCompat.isAttachedToWindow(topToastView)) {
                return
            }

            if (!b.isVip) {
                // 是否是新用户首次登录
                if (isNewUserLogin && !TimeFormatter.instance.isSameDay(b.createTime * 1000)) {
                    isNewUserLogin = false
                }
                // No request is made unless a new-user or daily toast is still pending.
                if (!isNewUserLogin && !todayLoginPending) {
                    return
                }

                SimpleHttp.getApi().getMicroConfigsCached<FreeTimeConfig>(
                    FreeTimeConfig::class.java,
                    ServiceLocator.get(LoginService::class.java).getConfig(ConfigKey.GAME_ID),
                    ServiceLocator.get(LoginService::class.java).getConfig(ConfigKey.APP_CHANNEL),
                    SimpleHttp.SuccessCallback<FreeTimeConfig> { resp ->
                        if (isNewUserLogin) {
                            if (toIntSafely(resp.newUserFreeTime, 0) > 0) {
                                views?.topToastV?.let { toastView ->
                                    val message = emptyToDefault(
                                        resp.newUserFreetimeToast,
                                        formatStringRes(
                                            R.string.general_new_user_login_top_toast_txt,
                                            MiniConfig.getFreeTimeName(),
                                            TimeFormatter.instance.formatElapsed(
                                                b.free_time_left.toLong(),
                                                ToolsR.array.time_count_format_array
                                            ),
                                        )
                                    )
                                    // An autoCloseMillis of Int.MAX_VALUE is about 24.8 days, so
                                    // in practice the toast stays until it is closed. An empty
                                    // config message falls back to the formatted string resource.
                                    toastView.showToast(DialogConfig(message.orEmpty(), autoCloseMillis = Int.MAX_VALUE))
                                }
                                todayLoginPending = false
                            }
                            isNewUserLogin = false
                        }
                        if (todayLoginPending) {
                            // Both values must be positive, and the daily login time must be below
                            // the daily limit. For example, 30 and 120 show the toast, while 120
                            // and 120 do not. Unparsable values become 0 and block the toast.
                            if (toIntSafely(resp.dailyLoginFreeTime, 0) > 0 && toIntSafely(resp.dailyFreeTimeLimit, 0) > 0 &&
                                toIntSafely(resp.dailyLoginFreeTime, 0) < toIntSafely(resp.dailyFreeTimeLimit, 0)
                            ) {
                                views?.topToastV?.let { toastView ->
                                    val message = emptyToDefault(
                                        resp.loginFreetimeToast,
                                        formatStringRes(
                                            R.string.general_today_login_top_toast_txt,
                                            MiniConfig.getFreeTimeName(),
                                            TimeFormatter.instance.formatElapsed(
                                                b.free_time_left.toLong(),
                                                ToolsR.array.time_count_format_array
                                            ),
                                        )
                                    )
                                    toastView.showToast(DialogConfig(message.orEmpty(), autoCloseMillis = Int.MAX_VALUE))
                                }
                            }
                            // Cleared whether or not the daily toast was shown, so at most one
                            // attempt is made per pending login.
                            todayLoginPending = false
                        }
                    },
                    SimpleHttp.ErrorCallback { _, _ -> }
                )
            }
        }
    }

    /**
     * The help arrow shows only when the relevant title and content are both non-empty. The
     * pay-time texts are used when the pay-time switch is on or m_pay_time is positive, and they
     * take priority over the subscription texts.
     */
    fun updateHelpIcon(b: UserInfoResponse) {
        val hasPayTimeConfig = MiniV1Config.instance.isMPayTimeSwitch() || b.m_pay_time > 0L
        val hasSubscription = MiniV1Config.instance.isVipSubscriptionSwitch()

        val arrowVisible = when {
            hasPayTimeConfig ->
                MiniV1Config.instance.getString3("mini", "help_pay_time_title", "").isNotEmpty() &&
                    MiniV1Config.instance.getString3("mini", "help_pay_time_content", "").isNotEmpty()
            hasSubscription ->
                MiniV1Config.instance.getString3("mini", "help_subscribe_time_title", "").isNotEmpty() &&
                    MiniV1Config.instance.getString3("mini", "help_subscribe_time_subscribe", "").isNotEmpty()
            else -> false
        }
        views?.ivRightCenterFlag?.visibility = if (arrowVisible) View.VISIBLE else View.GONE

        // The click follows the same pay-time-first choice. The listener is set even when the
        // arrow is hidden.
        views?.ivRightCenterFlag?.setOnClickListener { v ->
            if (hasPayTimeConfig) {
                showHelpDialog(
                    v,
                    MiniV1Config.instance.getString3("mini", "help_pay_time_title", ""),
                    MiniV1Config.instance.getString3("mini", "help_pay_time_content", "")
                )
            } else {
                showHelpDialog(
                    v,
                    MiniV1Config.instance.getString3("mini", "help_subscribe_time_title", ""),
                    MiniV1Config.instance.getString3("mini", "help_subscribe_time_subscribe", "")
                )
            }
        }
        // Posts a TouchAreaExpander for the help arrow with a 30dp value.
        views?.ivRightCenterFlag?.let { help -> help.post(TouchAreaExpander(help, dpToPx(30), 0)) }
    }

    @Subscribe("onUpgrade")
    fun on(event: MiniUiUtils) {
        // Passes false and no callback, unlike the tvLeftCenter click, which passes true.
        upgradeManager.checkUpgrade(getActivity(this), false, null)
    }

    @Subscribe("on_lite_video_save_event")
    fun on(event: IndexedFlag?) {
        // A null event is ignored. A disabled event hides the progress panel and resets
        // liteVideoSaving so the next enabled event can show it again.
        if (event == null) {
            return
        }
        val show = event.enabled
        if (!show) {
            views?.llRightCenterFlag?.visibility = View.GONE
            liteVideoSaving = false
            return
        }
        // The panel is forced visible only on the first enabled event. After that, only the
        // progress text updates.
        if (!liteVideoSaving &&
            (views?.llRightCenterFlag?.visibility == View.INVISIBLE || views?.llRightCenterFlag?.visibility == View.GONE)
        ) {
            views?.llRightCenterFlag?.visibility = View.VISIBLE
        }
        liteVideoSaving = true
        // The progress text is formatted with event.position.
        views?.tvMiddleCenterImg?.text = CGApp.getApplication()
            .getString(R.string.gaming_lite_video_save_progress, event.position)
        // Rebinds the same close action that bindViews sets on ivLeftImg.
        setOnClickFastListener(views?.ivLeftImg) { views?.llRightCenterFlag?.visibility = View.GONE }
    }

    @Subscribe("mini_top_toast_event")
    fun on(event: DialogConfig) {
        // Every DialogConfig posted on this topic is shown on topToastV2 without filtering.
        views?.topToastV2?.showToast(event)
    }

    @Subscribe("RestartGameEvent")
    fun on(event: UnusedMarker) {
        // A restart event opens the same payment page as toastActionBtn.
        showGameDetailAd()
    }

    fun showGameDetailAd() {
        val ADMS_GAME_DETAIL_BUSINESS = "mhxy3d_mini_ad"
        val ADMS_GAME_DETAIL_PLACE = "game_detail_ui"
        val ADMS_TYPE_CONFIG = "mobile"
        // The context is cast to Activity, so a non-activity context throws ClassCastException.
        ServiceLocator.get(TicketService::class.java)
            .launchPayment(getContext() as Activity, ADMS_GAME_DETAIL_BUSINESS, ADMS_TYPE_CONFIG, ADMS_GAME_DETAIL_PLACE)
    }

    /**
     * Returns the same task on every call. The task does nothing unless gaming is still true. When
     * it runs, it clears gaming and re-renders cachedUserInfo so the hidden areas reappear.
     */
    fun getAutoRecoverTask(): Runnable {
        var task = autoRecoverTask
        if (task == null) {
            task = object : Runnable {
                override fun run() {
                    if (gaming) {
                        gaming = false
                        updateUserInfo(cachedUserInfo)
                    }
                }
            }
            autoRecoverTask = task
        }
        return task
    }

    fun getGamingTime() {
        // Shows the protocol on the activity and refetches user info when the callback's call
        // runs.
        ServiceLocator.get(ProtocolService::class.java).showProtocol(
            getContext() as Activity, "mini_user_info", object : ActionCallback {
                override fun call() {
                    fetchUserInfo()
                }
            }, null
        )
    }

    /**
     * Does nothing while tvMiddleImg is detached or LoginService reports ready. Otherwise false
     * sets INVISIBLE, which keeps the view's layout space.
     */
    fun setGoLoginVisible(visible: Boolean) {
        views?.tvMiddleImg?.apply {
            if (!ViewCompat.isAttachedToWindow(this)) {
                return
            }
            if (ServiceLocator.get(LoginService::class.java).isReady()) {
                return
            }
            views?.tvMiddleImg?.visibility = if (visible) View.VISIBLE else View.INVISIBLE
        }
    }

    /**
     * requireView throws NullPointerException naming the missing resource, so a layout without any
     * of these ids fails during construction. The ids are passed in the order of
     * ToastPanelBinding's constructor parameters.
     */
    private fun bindViews(view: View, context: Context) {
        // 布局中缺少必需的子 View 时直接抛出异常
        fun <T : View> requireView(id: Int): T =
            view.findViewById<T>(id)
                ?: throw NullPointerException(
                    "Missing required view with ID: ".plus(view.resources.getResourceName(id))
                )

        views = ToastPanelBinding(
            view,
            requireView(R.id.bottom_disclaimer_text),
            requireView(R.id.mini_account),
            requireView(R.id.mini_anno),
            requireView(R.id.mini_anno_red),
            requireView(R.id.mini_anno_red_space),
            requireView(R.id.mini_bg),
            requireView(R.id.mini_check_upgrade),
            requireView(R.id.mini_flag_non_vip_layout),
            requireView(R.id.mini_flag_non_vip_tv),
            requireView(R.id.mini_flag_vip_expire),
            requireView(R.id.mini_flag_vip_layout),
            requireView(R.id.mini_flag_vip_tv),
            requireView(R.id.mini_free_time),
            requireView(R.id.mini_free_time_help),
            requireView(R.id.mini_free_time_layout),
            requireView(R.id.mini_free_time_text),
            requireView(R.id.mini_get_play_time),
            requireView(R.id.mini_go_login),
            requireView(R.id.mini_go_login_text),
            requireView(R.id.mini_icon_vip),
            requireView(R.id.mini_lite_video_close),
            requireView(R.id.mini_lite_video_layout),
            requireView(R.id.mini_lite_video_text),
            requireView(R.id.mini_logout),
            requireView(R.id.mini_no_pay_free_time),
            requireView(R.id.mini_no_pay_free_time_help),
            requireView(R.id.mini_no_pay_free_time_layout),
            requireView(R.id.mini_no_pay_free_time_text),
            requireView(R.id.mini_not_disappear_top_toast_view),
            requireView(R.id.mini_start_game),
            requireView(R.id.mini_top_toast_view),
            requireView(R.id.mini_user_action_layout),
            requireView(R.id.mini_user_info_account_layout),
            requireView(R.id.mini_user_info_layout),
            requireView(R.id.mini_userinfo),
            requireView(R.id.mini_userinfo_red),
            requireView(R.id.mini_userinfo_red_space),
            requireView(R.id.mini_version),
            requireView(R.id.mini_vip_help),
            requireView(R.id.mini_vip_layout),
            requireView(R.id.mini_vip_time),
            requireView(R.id.mini_vip_title),
            requireView(R.id.top_disclaimer_text),
        )

        // The click handlers cover the payment page, gaming time, logout confirmation, login,
        // upgrade check, announcements, closing the lite-video panel and the VIP popup.
        setOnClickFastListener(views?.toastActionBtn) { showGameDetailAd() }
        setOnClickFastListener(views?.tvRightBottom) { getGamingTime() }
        setOnClickFastListener(views?.ivMiddleTopImg) { showConfirmationDialog(this) }
        setOnClickFastListener(views?.flLeftImg) {
            ServiceLocator.get(LoginService::class.java)
                .login(context, QuitAccountHelper.LoginResultCallback(AdPlayCallback(context as Activity)))
        }
        // tvCenterCenterFlag shows the app's version name.
        views?.tvCenterCenterFlag?.text = CGApp.getAppInfo().versionName
        setOnClickFastListener(views?.tvLeftCenter) {
            upgradeManager.checkUpgrade(getActivity(this), true, null)
        }
        views?.ivRightTop?.setOnClickListener(UserInfoClickListener2(this))
        setOnClickFastListener(views?.ivLeftImg) {
            views?.llRightCenterFlag?.visibility = View.GONE
        }
        views?.ivLeftCenterFlag?.setOnClickListener(UserInfoClickListener)
        setOnClickFastListener(views?.llLeftCenter) { showPopupDialog(this, false) }
        setOnClickFastListener(views?.llLeftTop) { showPopupDialog(this, false) }
        // toastActionBtn starts disabled, and only refresh enables it.
        views?.toastActionBtn?.isEnabled = false
    }

    companion object {
        private val TAG: String = "UserInfoView"
        private val SP_MINI_FIRST_LOGIN = "SP_MINI_FIRST_LOGIN"
        private val SP_MINI_LAST_LOGIN_DATE = "SP_MINI_LAST_LOGIN_DATE"
        /**
         * The delay in milliseconds that onStatusChanged uses when posting the auto-recover task.
         */
        private val AUTO_RECOVER_TIMEOUT = 16L

        /**
         * Reports the quit-account action before building the dialog. The dialog appears only when
         * the context is an AppCompatActivity and prepareTransaction returns a transaction.
         */
        fun showConfirmationDialog(userInfoView: UserInfoView) {
            val context = userInfoView.context
            val listener = userInfoView.dialogListener
            (EnhanceManager.getCallback() as ReporterImpl).report(ReportLevel.NORMAL, "mini_quit_account")
            val title = getStringRes(R.string.app_logout_double_check)
            val cancelText = getStringRes(R.string.app_logout_cancel)
            val confirmText = getStringRes(R.string.app_logout_sure)
            val clickListener = QuitAccountClickListener(context, listener)
            val activity = context as? AppCompatActivity
            if (activity != null) {
                val transaction = MiniDialogFragment.companion.prepareTransaction(activity)
                if (transaction != null) {
                    val dialog = MiniDialogFragment.companion.newInstance(
                        MiniDialogFragment.DialogConfig(R.layout.mini_simple_dialog, title, null, cancelText, confirmText, 0),
                        clickListener
                    )
                    showAllowingStateLoss(dialog, transaction, "MPayDialogFragment")
                }
            }
        }

        /**
         * Does nothing unless the context is an AppCompatActivity. The userInfo flag goes both
         * into the SHOW_POPUP argument and into the dismiss listener.
         */
        fun showPopupDialog(userInfoView: UserInfoView, userInfo: Boolean) {
            val context = userInfoView.context
            if (context is AppCompatActivity) {
                val dialog: AnnouncementDialog = AnnouncementDialog()
                dialog.dismissListener = UserInfoDismissListener(userInfoView, userInfo)
                val bundle = Bundle()
                bundle.putBoolean("SHOW_POPUP", userInfo)
                dialog.arguments = bundle
                dialog.show(context.supportFragmentManager, AnnouncementDialog::class.java.name)
            }
        }

        /**
         * Shows each disclaimer in bold only when its text is non-empty and clears the text
         * otherwise. The bottom disclaimer also moves tvMiddleImg and tvLeftCenter up: with it,
         * both bottom margins are 75dp, and without it they are 32dp and 40dp.
         */
        fun updateDisclaimer(
            view: UserInfoView,
            it: FreeTimeConfig
        ) {
            Log.d(TAG, "updateDisclaimer: ")
            val showPrivacy =
                !it.disclaimerTop.isNullOrEmpty()
            val showVersion =
                !it.disclaimerBottom.isNullOrEmpty()
            view.views?.apply {
                visibleState(tvLeftCenterFlag, showPrivacy)
                tvLeftCenterFlag.text = if (!showPrivacy) {
                    ""
                } else {
                    buildSpannedString {
                        bold {
                            append(it.disclaimerTop)
                        }
                    }
                }
                visibleState(tvLeftTop, showVersion)
                tvLeftTop.text = if (!showVersion) {
                    ""
                } else {
                    buildSpannedString {
                        bold {
                            append(it.disclaimerBottom)
                        }
                    }
                }
                tvMiddleImg.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    bottomMargin = if (showVersion) dpToPx(75) else dpToPx(32)
                }
                tvLeftCenter.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    bottomMargin = if (showVersion) dpToPx(75) else dpToPx(40)
                }
            }
        }

        /**
         * show the help.
         */
        fun updateNotice(userInfoView: UserInfoView, it: SupportTimeConfig) {
            // Returns while detached. All three help icons are hidden first, so they stay hidden
            // if an exception is thrown later in the block.
            if (!ViewCompat.isAttachedToWindow(userInfoView)) {
                return
            }
            userInfoView.views?.ivCenterCenter?.visibility = View.GONE
            userInfoView.views?.ivLeftBottomImg?.visibility = View.GONE
            userInfoView.views?.ivRightCenterFlag?.visibility = View.GONE

            try {
                // Newlines become <br/> before HTML parsing, and a null message parses as an empty
                // string.
                val msg = Html.fromHtml(it.helpFreeTimeMsg?.replace("\n", "<br/>") ?: "")
                val cachedUserInfo = userInfoView.cachedUserInfo
                // Uses the cached user info when present. Otherwise it requests user info again
                // through UserInfoCallback.
                if (cachedUserInfo != null) {
                    userInfoView.updateHelpIcon(cachedUserInfo)
                } else {
                    ServiceLocator.get(AccountService::class.java).fetchUserInfo(
                        UserInfoCallback(userInfoView), null
                    )
                }

                // Both free-time help icons show only when helpFreeTimeMsg has non-blank text.
                userInfoView.views?.ivCenterCenter?.visibility =
                    if (it.helpFreeTimeMsg.isNullOrBlank()) View.GONE else View.VISIBLE
                userInfoView.views?.ivLeftBottomImg?.visibility =
                    if (it.helpFreeTimeMsg.isNullOrBlank()) View.GONE else View.VISIBLE

                userInfoView.views?.ivCenterCenter?.setOnClickListener { v ->
                    showHelpDialog(v, MiniConfig.getFreeTimeName(), msg)
                }
                userInfoView.views?.ivLeftBottomImg?.setOnClickListener { v ->
                    showHelpDialog(v, MiniConfig.getFreeTimeName(), msg)
                }

                userInfoView.views?.ivCenterCenter?.let { help ->
                    help.post(TouchAreaExpander(help, dpToPx(30), 0))
                }
                userInfoView.views?.ivLeftBottomImg?.let { help ->
                    help.post(TouchAreaExpander(help, dpToPx(30), 0))
                }
            } catch (e: Exception) {
                // Any exception in this block is logged with its stack instead of being
                // propagated.
                NcgLog.errorWithStack(TAG, e)
            }
        }

        private fun showHelpDialog(view: View, title: String, content: CharSequence) {
            // Returns silently when the view has no AppCompatActivity or no transaction can be
            // prepared.
            val activity = getActivity(view) as? AppCompatActivity ?: return
            val transaction = MiniDialogFragment.companion.prepareTransaction(activity) ?: return
            MiniDialogFragment.companion.newInstance(
                MiniDialogFragment.DialogConfig(R.layout.mini_simple_dialog, title, content, null, null, 0),
                null
            ).let { showAllowingStateLoss(it, transaction, "MPayDialogFragment") }
        }
    }

    override fun onStatusChanged(
        status: GameLauncher.LauncherStatus?,
        i: Int,
        statusInfo: GameLauncher.StatusInfo?
    ) {
        // Acts only while gaming. Any status other than the four pending and detecting states
        // cancels the pending auto-recover post and posts it again after 16 ms, so a burst of
        // statuses leaves a single pending run.
        if (gaming) {
            if (status != GameLauncher.LauncherStatus.PENDING &&
                status != GameLauncher.LauncherStatus.BANDWIDTH_DETECTING &&
                status != GameLauncher.LauncherStatus.LATENCY_DETECTING &&
                status != GameLauncher.LauncherStatus.PENDING_TICKET
            ) {
                cancelAutoRecover()
                CGApp.getMainHandler().postDelayed(getAutoRecoverTask(), AUTO_RECOVER_TIMEOUT)
            }
        }
    }
}
