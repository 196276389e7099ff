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
import com.netease.android.cloudgame.config.SyncFromServerListener
import com.netease.android.cloudgame.enhance.analysis.ReportLevel
import com.netease.android.cloudgame.gaming.core.launcher.GameLauncher
import com.netease.android.zennorio.network.SimpleHttp
import com.netease.android.zennorio.plugin.export.data.UserInfoResponse
import com.netease.android.cloudgame.plugin.export.interfaces.ConfigKey
import com.netease.android.cloudgame.tools.R as ToolsR
import app.announcement.ui.AnnouncementDialog
import app.announcement.ui.AnnouncementErrorLogger
import app.announcement.ui.MiniDialogFragment
import app.announcement.ui.MiniUiUtils
import app.announcement.ui.QuitAccountClickListener
import app.announcement.ui.StringHttpRequest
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
import app.gaming.keymap.callWithDefaults
import app.gaming.keymap.defaultIfEmpty
import app.gaming.keymap.dpToPx
import app.gaming.keymap.expandTouchArea
import app.gaming.keymap.getActivity
import app.gaming.keymap.getFormattedString
import app.gaming.keymap.getStringRes
import app.gaming.keymap.launchWithDefaults
import app.gaming.keymap.makeGone
import app.gaming.keymap.makeVisible
import app.gaming.keymap.setOnClickFastListener
import app.gaming.keymap.setVisibleState
import app.gaming.keymap.showDialogFragment
import app.gaming.keymap.unboxInt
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

class UserInfoView : ConstraintLayout, ServiceListener, GameLauncher.LauncherListener {
    private var views: ToastPanelBinding? = null

    // 是否已经获取到配置
    private var configSynced: Boolean = false

    val dialogListener: UserInfoPopupCallback = UserInfoPopupCallback(this)

    private val upgradeManager: UpgradeController =
        UpgradeController()

    private val accountObserver: Observer<UserInfoResponse> = UserInfoObserver(this)

    private var gaming = false

    /**
     * Holds the last value passed to an attached updateUserInfo, including null. The auto-recover
     * task and updateNotice read it back.
     */
    private var cachedUserInfo: UserInfoResponse? = null

    /**
     * Created once and reused, so cancelAutoRecover can remove exactly the runnable that was
     * posted.
     */
    private var autoRecoverTask: Runnable? = null

    private var firstLogin = true

    private var isNewUserLogin = false

    // 是否是今天首次登录
    private var todayLoginPending = false

    private var lastLoginDate = ""

    // lite视频保存中
    private var liteVideoSaving = false

    /**
     * Ensures the announcement list is requested once per login. onLoginSuccess resets it.
     */
    private var announcementRequested = false

    private var topToastEnabled = true

    /**
     * Inflating with this as root attaches the layout to this view.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0) {
        val view = LayoutInflater.from(context).inflate(R.layout.mini_user_info, this)
        bindViews(view, context)
    }

    /**
     * Clears the shown account, hides the upgrade badge and both top toasts, and re-arms the
     * announcement request for the next user info.
     */
    override fun onLoginSuccess() {
        announcementRequested = false
        NcgLog.infoTagged(TAG, "accountLogout")
        updateUserInfo(null)
        views?.miniCheckUpgrade?.makeGone()
        views?.miniNotDisappearTopToastView?.makeGone()
        views?.miniTopToastView?.makeGone()
    }

    override fun onLogout() {
    }

    /**
     * Loads the per-user first-login flag and last login date, refreshes the upgrade badge, then
     * fetches account data.
     */
    override fun accountLogin(userId: String) {
        NcgLog.infoObjects(TAG, "accountLogin", userId)
        val spKey = SP_MINI_FIRST_LOGIN + userId
        firstLogin = UserCenterPrefs.prefs.getBoolean(spKey, true)
        val lastLoginDateSpKey = SP_MINI_LAST_LOGIN_DATE + userId
        lastLoginDate = UserCenterPrefs.prefs.getString(lastLoginDateSpKey, "") ?: ""
        // The first-login key is written false at once, so only the first accountLogin for a given
        // user id on this install sets isNewUserLogin. For example, the key for user "42" is
        // "SP_MINI_FIRST_LOGIN42".
        if (firstLogin) {
            UserCenterPrefs.putBoolean(SP_MINI_FIRST_LOGIN + userId, false)
            isNewUserLogin = true
            firstLogin = false
        }

        upgradeManager.checkUpgrade(
            this.getActivity(),
            false
        ) { hasUpgrade: Boolean ->
            views?.miniCheckUpgrade?.setVisibleState(hasUpgrade)
        }
        // The shared formatter is locked while formatting, so concurrent callers do not use it at
        // the same time.
        val dateFormat = TimeFormatter.dayFormat
        val currDate = synchronized(dateFormat.formatter) {
            dateFormat.formatter.format(Date(System.currentTimeMillis()))
        }
        // Dates are compared as formatted day strings. On a new day, today is stored before any
        // toast is shown, so todayLoginPending is the only record that the daily toast is still
        // owed. If it is never consumed, it is not raised again that day.
        if (lastLoginDate == currDate) {
            NcgLog.infoTagged(TAG, "have login today, today's date: $currDate")
        } else {
            NcgLog.infoTagged(
                TAG,
                "haven't login today, today's date: $currDate, lastLoginDate: $lastLoginDate"
            )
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
     * When logged out, this only clears the account area. The config request, the settings loads
     * and the free-time fetch run in both states.
     */
    fun fetchUserInfo() {
        NcgLog.debugTagged(TAG, "fetch")
        val accountPrefUtil = SessionManager.getInstance()
        if (accountPrefUtil.isLogin()) {
            ServiceLocator.get(AccountService::class.java).fetchUserInfo(
                SimpleHttp.SuccessCallback<UserInfoResponse> { userInfo ->
                    updateUserInfo(userInfo)
                },
                SimpleHttp.FailCallback { _, _ ->
                    updateUserInfo()
                    val title = getStringRes(R.string.mini_network_error)
                    val retryText = getStringRes(R.string.mini_click_to_retry)
                    val retryListener = View.OnClickListener {
                        fetchUserInfo()
                    }
                    // The error dialog appears only when the context is an AppCompatActivity and a
                    // transaction could be started. Otherwise the failure is silent.
                    val activity = context as? AppCompatActivity
                    if (activity != null) {
                        val transaction = MiniDialogFragment.beginTransaction(activity)
                        if (transaction != null) {
                            val dialog = MiniDialogFragment.newInstance(
                                MiniDialogFragment.DialogConfig(
                                    R.layout.mini_error_dialog,
                                    title,
                                    confirmText = retryText
                                ),
                                retryListener
                            )
                            dialog.showDialogFragment(transaction, "MPayDialogFragment")
                        }
                    }
                }
            )

            SimpleHttp.getMiniApi().fetchSupportTimeSilently(
                SupportTimeConfig::class.java,
                ServiceLocator.get(LoginService::class.java).getConfig(ConfigKey.GAME_ID),
                ServiceLocator.get(LoginService::class.java).getConfig(ConfigKey.APP_CHANNEL),
                SimpleHttp.SuccessCallback<SupportTimeConfig> { resp ->
                    updateNotice(this, resp)
                },
                SimpleHttp.FailCallback { _, _ -> }
            )
            MiniConfig.syncConfigs("mini", object : Runnable {
                override fun run() {
                    views?.miniGetPlayTime?.visibility =
                        if (MiniConfig.isSupportTimeEnabled()) View.VISIBLE else View.GONE
                }
            })
        } else {
            updateUserInfo(null)
        }

        // The empty callback means this request only refreshes the stored config.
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
        miniMicroRequest.rawListener = SyncFromServerListener("mini", syncCallback)
        miniMicroRequest.errorCallback = MiniV1FailListener(syncCallback)
        SimpleHttp.instance.runOnPool(miniMicroRequest)

        CustomizeSettingsV2.load("customize_non_op_time")
        CustomizeSettingsV2.load("customize_non_op_notice_time")
        CustomizeSettingsV2.load("toast_msg")

        SimpleHttp.getMiniApi().fetchFreeTime(
            FreeTimeConfig::class.java,
            ServiceLocator.get(LoginService::class.java).getConfig(ConfigKey.GAME_ID),
            ServiceLocator.get(LoginService::class.java).getConfig(ConfigKey.APP_CHANNEL),
            SimpleHttp.SuccessCallback<FreeTimeConfig> { resp ->
                if (resp.hasBackground()) {
                    views?.miniBg?.let { bg ->
                        val imageLoader = ImageLoaderHolder.loader
                        val bgContext = bg.context
                        val url = resp.backgroundUrl!!
                        (imageLoader as GlideImageLoader).load(bgContext, bg, url, R.drawable.mini_bg)
                    }
                }
                // The ticket service is reset on refreshAd, and auto-login runs only when already
                // logged in.
                if (resp.refreshAd) {
                    ServiceLocator.get(TicketService::class.java).reset()
                    if (SessionManager.getInstance().isLogin()) {
                        ServiceLocator.get(TicketService::class.java).autoLogin()
                    }
                }
                // Logged-out users are sent straight to login with the same arguments as the
                // go-login button.
                if (!SessionManager.getInstance().isLogin()) {
                    val activity = getActivity()
                    if (activity != null) {
                        ServiceLocator.get(TicketService::class.java)
                            .login(activity, "mhxy3d_mini_ad", "mobile")
                    }
                }
                updateDisclaimer(this, resp)
            },
            SimpleHttp.FailCallback { _, _ -> }
        )
    }

    /**
     * Returns null when no task has been created yet. Removing a posted task that is not queued
     * has no effect.
     */
    fun cancelAutoRecover(): Unit? = autoRecoverTask?.let {
        CGApp.getMainHandler().removeCallbacks(it)
    }

    /**
     * Re-enables the start button, which bindViews disables, and clears dataLoaded so config is
     * loaded again.
     */
    fun refresh() {
        views?.miniStartGame?.isEnabled = true
        MiniConfig.dataLoaded = false
        fetchUserInfo()
        setGoLoginVisible(true)
        upgradeManager.checkUpgrade(
            this.getActivity(),
            false
        ) { hasUpgrade: Boolean ->
            views?.miniCheckUpgrade?.setVisibleState(hasUpgrade)
        }
    }

    @Subscribe("logic top toast in game")
    fun on(event: ResponseTopToast) {
        // Only non-empty messages with a positive duration meant for the app are shown. Business
        // type 2 also refreshes account data.
        if (!TextUtils.isEmpty(event.msg) && event.durationMs > 0 && event.isToastInApp) {
            if (event.businessType == 2) {
                fetchUserInfo()
            }
            views?.miniTopToastView?.showToast(DialogConfig(event.msg!!, duration = event.durationMs))
        }
    }

    /**
     * Each registration here is undone in onDetachedFromWindow.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        ServiceLocator.getNamed("account", MiniProvider::class.java).service.liveData.observeForever(
            accountObserver
        )
        ServiceLocator.get(AccountService::class.java).callWithDefaults(this)

        (EventBuses.global as EventBusImpl).register(this)
        (GameLauncher.instance as GameLauncher.LauncherImpl).statusListeners.add(this)
    }

    /**
     * The upgrade dialog is dismissed and its activity dropped, so the controller holds neither
     * after the view leaves the window.
     */
    override fun onDetachedFromWindow() {
        (EventBuses.global as EventBusImpl).unregister(this)
        upgradeManager.activity = null
        upgradeManager.dialog?.dismiss()
        upgradeManager.dialog = null
        ServiceLocator.getNamed("account", MiniProvider::class.java)
            .service.liveData.removeObserver(
                accountObserver
            )
        ServiceLocator.get(AccountService::class.java).unregisterListener(this)

        (GameLauncher.instance as GameLauncher.LauncherImpl).statusListeners.remove(this)
        views?.miniTopToastView?.makeGone()
        views?.miniNotDisappearTopToastView?.makeGone()
        super.onDetachedFromWindow()
    }

    fun updateUserInfo(b: UserInfoResponse? = null) {
        // Calls made while detached are ignored entirely, including the cache update, so a late
        // response after detach changes nothing. A null argument means the logged-out look.
        if (!ViewCompat.isAttachedToWindow(this)) {
            return
        }
        cachedUserInfo = b
        // While gaming, all three account areas stay INVISIBLE whatever b holds. The auto-recover
        // task later reapplies cachedUserInfo.
        if (gaming) {
            views?.let {
                it.miniGoLogin.visibility = View.INVISIBLE
                it.miniUserActionLayout.visibility = View.INVISIBLE
                it.miniUserInfoLayout.visibility = View.INVISIBLE
            }
        } else {
            // INVISIBLE rather than GONE keeps the layout's space when switching between logged-in
            // and logged-out states.
            views?.miniGoLogin?.visibility = if (b == null) View.VISIBLE else View.INVISIBLE
            views?.miniUserActionLayout?.visibility = if (b == null) View.INVISIBLE else View.VISIBLE
            views?.miniUserInfoLayout?.visibility = if (b == null) View.INVISIBLE else View.VISIBLE
        }
        // 用户信息
        if (b != null) {
            val vip = b.isVip
            views?.let {
                it.miniAccount.text = b.account
                // The VIP icon shows for either isVip or isMiniVip.
                if (!vip && !b.isMiniVip) {
                    it.miniIconVip.makeGone()
                } else {
                    it.miniIconVip.makeVisible()
                    it.miniIconVip.setImageResource(R.drawable.common_icon_vip_vip_tag)
                }
                it.miniFlagVipExpire.text = b.menuVipInfoMobile
                val freeTime = it.miniFreeTime
                freeTime.text = TimeFormatter.formatElapsed(b.free_time_left, ToolsR.array.time_count_format_array)
                val noPayFreeTime = it.miniNoPayFreeTime
                noPayFreeTime.text = TimeFormatter.formatElapsed(b.free_time_left, ToolsR.array.time_count_format_array)
                it.miniFlagNonVipTv.text = MiniConfig.getVipTimeName()
                it.miniFlagVipTv.text = MiniConfig.getVipTimeName()
                it.miniFreeTimeText.text = MiniConfig.getFreeTimeName()
                it.miniNoPayFreeTimeText.text = MiniConfig.getFreeTimeName()
                val vipTime: TextView
                val vipTimeValue: String
                // When pay time is disabled and m_pay_time is 0 or less, the row shows an opened
                // or not-opened label. Otherwise it shows the formatted paid time under the
                // fee-time name.
                if (!MiniV1Config.isMPayTimeEnabled() && b.m_pay_time <= 0L) {
                    it.miniVipTitle.text = MiniConfig.getVipTimeName()
                    vipTime = it.miniVipTime
                    vipTimeValue =
                        getStringRes(if (vip) R.string.mini_vip_opened else R.string.mini_vip_not_opened)
                } else {
                    it.miniVipTitle.text = MiniConfig.getFeeTimeName()
                    vipTime = it.miniVipTime
                    vipTimeValue = TimeFormatter.formatElapsed(b.m_pay_time, ToolsR.array.time_count_format_array)
                }
                vipTime.text = vipTimeValue
                val gradientBackgroundView = it.root.findViewById<View>(R.id.top_popup_gradient_background)
                // With neither pay time nor subscription enabled, the free-time and VIP rows show
                // only for VIP accounts of either kind, and other users get the no-pay row
                // instead. Otherwise both rows are always shown and the no-pay row is hidden.
                if (!MiniV1Config.isMPayTimeEnabled() && !MiniV1Config.isVipSubscriptionEnabled()) {
                    it.miniFlagNonVipLayout.makeGone()
                    it.miniFreeTimeLayout.setVisibleState(b.isVip || b.isMiniVip)
                    it.miniVipLayout.setVisibleState(b.isVip || b.isMiniVip)
                    it.miniNoPayFreeTimeLayout.setVisibleState(!b.isVip && !b.isMiniVip)
                    gradientBackgroundView?.setVisibleState(b.isVip || b.isMiniVip)
                    it.miniFlagVipLayout.setVisibleState(b.isVip)
                    if (b.isVip) {
                        it.miniUserInfoAccountLayout.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                            topMargin = 0.dpToPx()
                            bottomMargin = 0.dpToPx()
                        }
                    } else {
                        it.miniUserInfoAccountLayout.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                            topMargin = 0.dpToPx()
                            bottomMargin = 0.dpToPx()
                        }
                    }
                } else {
                    it.miniFlagVipLayout.makeVisible()
                    it.miniFlagNonVipLayout.makeVisible()
                    it.miniFlagVipLayout.setVisibleState(vip)
                    if (MiniV1Config.isVipSubscriptionEnabled()) {
                        it.miniFlagNonVipLayout.setVisibleState(!vip)
                    } else {
                        it.miniFlagNonVipLayout.makeGone()
                    }
                    it.miniFreeTimeLayout.makeVisible()
                    it.miniVipLayout.makeVisible()
                    it.miniNoPayFreeTimeLayout.makeGone()
                    gradientBackgroundView?.makeVisible()
                    it.miniUserInfoAccountLayout.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                        topMargin = 0.dpToPx()
                        bottomMargin = 0.dpToPx()
                    }
                }
            }

            // 弹窗公告
            if (MiniV1Config.getBoolean("mini", "announcement_switch", false)) {
                // Set before the request is sent, so overlapping updates cannot send the request
                // twice.
                if (!announcementRequested) {
                    announcementRequested = true
                    // 使用game_id请求远端弹框公告列表
                    val gameId = ServiceLocator.get(LoginService::class.java).getConfig(ConfigKey.GAME_ID)
                    val requestPopup = StringHttpRequest(
                        gameId,
                        RuntimeEnv.buildUrl(
                            "/api/v2/micro_announcements?game_id=%s&page=%d&per_page=%d",
                            gameId,
                            0,
                            20
                        )
                    )
                    // The response body is not read here. Any success opens the announcement
                    // dialog with SHOW_POPUP set to true.
                    requestPopup.rawListener = {
                        showPopupDialog(this, true)
                    }
                    requestPopup.errorCallback = AnnouncementErrorLogger
                    SimpleHttp.instance.runOnPool(requestPopup)
                }
            } else {
                views?.miniAnno?.visibility = View.GONE
            }
        }

        // The first call sends the config request and defers the new-user check until that request
        // ends. Both the success and the error listener run the same runnable, so the check still
        // runs on failure. configSynced is set as soon as the request is dispatched, not when it
        // completes, so a second call made before the response arrives takes the else branch and
        // checks at once.
        if (!configSynced) {
            // 同步微端相关配置
            val syncFromServer = Runnable {
                if (!MiniV1Config.isFreeModel()) {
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
            miniMicroRequest.rawListener = SyncFromServerListener("mini", syncFromServer)
            miniMicroRequest.errorCallback = MiniV1FailListener(syncFromServer)
            SimpleHttp.instance.runOnPool(miniMicroRequest)
            configSynced = true
        } else {
            if (!MiniV1Config.isFreeModel()) {
                // 新老用户提示
                checkNewUserToast(b)
            }
        }
    }

    /**
     * Only accounts without isVip get a toast; isMiniVip alone does not exclude one. Nothing runs
     * while the top toast view is detached.
     */
    fun checkNewUserToast(b: UserInfoResponse?) {
        if (b == null) {
            return
        }

        views?.miniTopToastView?.let { topToastView ->
            if (!ViewCompat.isAttachedToWindow(topToastView)) {
                return
            }

            if (!b.isVip) {
                // 是否是新用户首次登录
                if (isNewUserLogin && !TimeFormatter.isToday(b.createTime * 1000)) {
                    isNewUserLogin = false
                }
                if (!isNewUserLogin && !todayLoginPending) {
                    return
                }

                SimpleHttp.getMiniApi().fetchFreeTimeSilently(
                    FreeTimeConfig::class.java,
                    ServiceLocator.get(LoginService::class.java).getConfig(ConfigKey.GAME_ID),
                    ServiceLocator.get(LoginService::class.java).getConfig(ConfigKey.APP_CHANNEL),
                    SimpleHttp.SuccessCallback<FreeTimeConfig> { resp ->
                        if (isNewUserLogin) {
                            if (unboxInt(resp.newUserFreeTime) > 0) {
                                views?.miniNotDisappearTopToastView?.let { toastView ->
                                    val message = defaultIfEmpty(
                                        resp.newUserFreetimeToast,
                                        getFormattedString(
                                            R.string.general_new_user_login_top_toast_txt,
                                            MiniConfig.getFreeTimeName(),
                                            TimeFormatter.formatElapsed(
                                                b.free_time_left,
                                                ToolsR.array.time_count_format_array
                                            ),
                                        )
                                    )
                                    // Int.MAX_VALUE is used as the duration of this toast.
                                    toastView.showToast(DialogConfig(message.orEmpty(), duration = Int.MAX_VALUE))
                                }
                                todayLoginPending = false
                            }
                            isNewUserLogin = false
                        }
                        if (todayLoginPending) {
                            // The daily toast needs both values positive and the login grant below
                            // the limit. For example, 30 and 120 shows it, while 120 and 120 or 0
                            // and 120 do not.
                            if (unboxInt(resp.dailyLoginFreeTime) > 0 && unboxInt(resp.dailyFreeTimeLimit) > 0 &&
                                unboxInt(resp.dailyLoginFreeTime) < unboxInt(resp.dailyFreeTimeLimit)
                            ) {
                                views?.miniNotDisappearTopToastView?.let { toastView ->
                                    val message = defaultIfEmpty(
                                        resp.loginFreetimeToast,
                                        getFormattedString(
                                            R.string.general_today_login_top_toast_txt,
                                            MiniConfig.getFreeTimeName(),
                                            TimeFormatter.formatElapsed(
                                                b.free_time_left,
                                                ToolsR.array.time_count_format_array
                                            ),
                                        )
                                    )
                                    toastView.showToast(DialogConfig(message.orEmpty(), duration = Int.MAX_VALUE))
                                }
                            }
                            // Cleared whether or not a toast was shown, so the daily check runs at
                            // most once per pending flag. A failed request leaves the flag set for
                            // the next check.
                            todayLoginPending = false
                        }
                    },
                    SimpleHttp.FailCallback { _, _ -> }
                )
            }
        }
    }

    /**
     * Pay time takes precedence over subscription, and the click handler uses the same order. The
     * arrow shows only when both the title and content strings are non-empty.
     */
    fun updateHelpIcon(b: UserInfoResponse) {
        val hasPayTimeConfig = MiniV1Config.isMPayTimeEnabled() || b.m_pay_time > 0L
        val hasSubscription = MiniV1Config.isVipSubscriptionEnabled()

        val arrowVisible = when {
            hasPayTimeConfig ->
                MiniV1Config.getString("mini", "help_pay_time_title", "").isNotEmpty() &&
                    MiniV1Config.getString("mini", "help_pay_time_content", "").isNotEmpty()
            hasSubscription ->
                MiniV1Config.getString("mini", "help_subscribe_time_title", "").isNotEmpty() &&
                    MiniV1Config.getString("mini", "help_subscribe_time_subscribe", "").isNotEmpty()
            else -> false
        }
        views?.miniVipHelp?.visibility = if (arrowVisible) View.VISIBLE else View.GONE

        views?.miniVipHelp?.setOnClickListener { v ->
            if (hasPayTimeConfig) {
                showHelpDialog(
                    v,
                    MiniV1Config.getString("mini", "help_pay_time_title", ""),
                    MiniV1Config.getString("mini", "help_pay_time_content", "")
                )
            } else {
                showHelpDialog(
                    v,
                    MiniV1Config.getString("mini", "help_subscribe_time_title", ""),
                    MiniV1Config.getString("mini", "help_subscribe_time_subscribe", "")
                )
            }
        }
        views?.miniVipHelp?.expandTouchArea(30.dpToPx(), 0)
    }

    @Subscribe("onUpgrade")
    fun on(event: MiniUiUtils) {
        upgradeManager.checkUpgrade(this.getActivity(), false)
    }

    @Subscribe("on_lite_video_save_event")
    fun on(event: IndexedFlag?) {
        if (event == null) {
            return
        }
        val show = event.enabled
        if (!show) {
            views?.miniLiteVideoLayout?.visibility = View.GONE
            liteVideoSaving = false
            return
        }
        // The layout is only re-shown on the first event of a save. Later progress events update
        // the text without undoing a close by the user, and the flag is reset only by a disabled
        // event.
        if (!liteVideoSaving &&
            (views?.miniLiteVideoLayout?.visibility == View.INVISIBLE || views?.miniLiteVideoLayout?.visibility == View.GONE)
        ) {
            views?.miniLiteVideoLayout?.visibility = View.VISIBLE
        }
        liteVideoSaving = true
        views?.miniLiteVideoText?.text = CGApp.getApplication()
            .getString(R.string.gaming_lite_video_save_progress, event.position)
        views?.miniLiteVideoClose?.setOnClickFastListener { views?.miniLiteVideoLayout?.visibility = View.GONE }
    }

    @Subscribe("mini_top_toast_event")
    fun on(event: DialogConfig) {
        views?.miniTopToastView?.showToast(event)
    }

    @Subscribe("RestartGameEvent")
    fun on(event: UnusedMarker) {
        showGameDetailAd()
    }

    /**
     * Requires the view's context to be an Activity, because the cast throws otherwise.
     */
    fun showGameDetailAd() {
        val ADMS_GAME_DETAIL_BUSINESS = "mhxy3d_mini_ad"
        val ADMS_GAME_DETAIL_PLACE = "game_detail_ui"
        val ADMS_TYPE_CONFIG = "mobile"
        ServiceLocator.get(TicketService::class.java)
            .launchPayment(getContext() as Activity, ADMS_GAME_DETAIL_BUSINESS, ADMS_TYPE_CONFIG, ADMS_GAME_DETAIL_PLACE)
    }

    private fun getAutoRecoverTask(): Runnable {
        var task = autoRecoverTask
        if (task == null) {
            task = object : Runnable {
                override fun run() {
                    // Does nothing once gaming is already false, so a stale post cannot overwrite
                    // newer state.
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

    private fun getGamingTime() {
        ServiceLocator.get(ProtocolService::class.java).launchWithDefaults(
            getContext() as Activity, "mini_user_info", object : ActionCallback {
                override fun call() {
                    fetchUserInfo()
                }
            }
        )
    }

    /**
     * Makes no change while the text is detached or once the login service reports ready.
     */
    fun setGoLoginVisible(visible: Boolean) {
        views?.miniGoLoginText?.apply {
            if (!ViewCompat.isAttachedToWindow(this)) {
                return
            }
            if (ServiceLocator.get(LoginService::class.java).isReady()) {
                return
            }
            views?.miniGoLoginText?.visibility = if (visible) View.VISIBLE else View.INVISIBLE
        }
    }

    /**
     * requireView fails fast with the resource name when the layout lacks a child.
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

        views?.miniStartGame?.setOnClickFastListener { showGameDetailAd() }
        views?.miniGetPlayTime?.setOnClickFastListener { getGamingTime() }
        views?.miniLogout?.setOnClickFastListener { showConfirmationDialog(this) }
        views?.miniGoLogin?.setOnClickFastListener {
            ServiceLocator.get(TicketService::class.java)
                .login(context as Activity, "mhxy3d_mini_ad", "mobile")
        }
        views?.miniVersion?.text = CGApp.getAppInfo().versionName
        views?.miniCheckUpgrade?.setOnClickFastListener {
            upgradeManager.checkUpgrade(this.getActivity(), true)
        }
        views?.miniAnno?.setOnClickListener(UserInfoClickListener2(this))
        views?.miniLiteVideoClose?.setOnClickFastListener {
            views?.miniLiteVideoLayout?.visibility = View.GONE
        }
        views?.miniUserinfo?.setOnClickListener(UserInfoClickListener)
        views?.miniFlagVipLayout?.setOnClickFastListener { showPopupDialog(this, false) }
        views?.miniFlagNonVipLayout?.setOnClickFastListener { showPopupDialog(this, false) }
        // The start button stays disabled until refresh() enables it.
        views?.miniStartGame?.isEnabled = false
    }

    companion object {
        private val TAG: String = "UserInfoView"
        private val SP_MINI_FIRST_LOGIN = "SP_MINI_FIRST_LOGIN"
        private val SP_MINI_LAST_LOGIN_DATE = "SP_MINI_LAST_LOGIN_DATE"
        /**
         * Delay in milliseconds, as passed to postDelayed.
         */
        private val AUTO_RECOVER_TIMEOUT = 16L

        /**
         * The quit report is sent even when no dialog can be shown.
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
                val transaction = MiniDialogFragment.beginTransaction(activity)
                if (transaction != null) {
                    val dialog = MiniDialogFragment.newInstance(
                        MiniDialogFragment.DialogConfig(
                            R.layout.mini_simple_dialog,
                            title,
                            cancelText = cancelText,
                            confirmText = confirmText
                        ),
                        clickListener
                    )
                    dialog.showDialogFragment(transaction, "MPayDialogFragment")
                }
            }
        }

        /**
         * The userInfo flag goes both to the dismiss listener and to the SHOW_POPUP argument.
         * Nothing is shown unless the context is an AppCompatActivity.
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
         * Empty disclaimers hide their text. The bottom disclaimer raises the login text and
         * upgrade badge to 75dp; otherwise they sit at 32dp and 40dp.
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
                topDisclaimerText.setVisibleState(showPrivacy)
                topDisclaimerText.text = if (!showPrivacy) {
                    ""
                } else {
                    buildSpannedString {
                        bold {
                            append(it.disclaimerTop)
                        }
                    }
                }
                bottomDisclaimerText.setVisibleState(showVersion)
                bottomDisclaimerText.text = if (!showVersion) {
                    ""
                } else {
                    buildSpannedString {
                        bold {
                            append(it.disclaimerBottom)
                        }
                    }
                }
                miniGoLoginText.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    bottomMargin = if (showVersion) 75.dpToPx() else 32.dpToPx()
                }
                miniCheckUpgrade.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    bottomMargin = if (showVersion) 75.dpToPx() else 40.dpToPx()
                }
            }
        }

        /**
         * show the help.
         */
        fun updateNotice(userInfoView: UserInfoView, it: SupportTimeConfig) {
            if (!ViewCompat.isAttachedToWindow(userInfoView)) {
                return
            }
            // The help icons are hidden first, so an exception inside the try leaves them hidden.
            userInfoView.views?.miniFreeTimeHelp?.visibility = View.GONE
            userInfoView.views?.miniNoPayFreeTimeHelp?.visibility = View.GONE
            userInfoView.views?.miniVipHelp?.visibility = View.GONE

            try {
                // Newlines become <br/> because HTML rendering collapses them. A null message
                // renders as empty.
                val msg = Html.fromHtml(it.helpFreeTimeMsg?.replace("\n", "<br/>") ?: "")
                val cachedUserInfo = userInfoView.cachedUserInfo
                // The VIP help icon uses cached info when present; otherwise account data is
                // fetched again.
                if (cachedUserInfo != null) {
                    userInfoView.updateHelpIcon(cachedUserInfo)
                } else {
                    ServiceLocator.get(AccountService::class.java).fetchUserInfo(
                        UserInfoCallback(userInfoView), null
                    )
                }

                userInfoView.views?.miniFreeTimeHelp?.visibility =
                    if (it.helpFreeTimeMsg.isNullOrBlank()) View.GONE else View.VISIBLE
                userInfoView.views?.miniNoPayFreeTimeHelp?.visibility =
                    if (it.helpFreeTimeMsg.isNullOrBlank()) View.GONE else View.VISIBLE

                userInfoView.views?.miniFreeTimeHelp?.setOnClickListener { v ->
                    showHelpDialog(v, MiniConfig.getFreeTimeName(), msg)
                }
                userInfoView.views?.miniNoPayFreeTimeHelp?.setOnClickListener { v ->
                    showHelpDialog(v, MiniConfig.getFreeTimeName(), msg)
                }

                userInfoView.views?.miniFreeTimeHelp?.let { help ->
                    help.post(TouchAreaExpander(help, intArrayOf(30.dpToPx(), 0)))
                }
                userInfoView.views?.miniNoPayFreeTimeHelp?.let { help ->
                    help.post(TouchAreaExpander(help, intArrayOf(30.dpToPx(), 0)))
                }
            } catch (e: Exception) {
                NcgLog.errorWithStack(TAG, e)
            }
        }

        private fun showHelpDialog(view: View, title: String, content: CharSequence) {
            // Returns silently without an AppCompatActivity or a transaction.
            val activity = view.getActivity() as? AppCompatActivity ?: return
            val transaction = MiniDialogFragment.beginTransaction(activity) ?: return
            MiniDialogFragment.newInstance(
                MiniDialogFragment.DialogConfig(R.layout.mini_simple_dialog, title, content),
                null
            ).showDialogFragment(transaction, "MPayDialogFragment")
        }
    }

    /**
     * While gaming, any status other than the four waiting states schedules recovery. The pending
     * task is removed first, so at most one is queued and repeated statuses push it back.
     */
    override fun onStatusChanged(
        status: GameLauncher.LauncherStatus?,
        i: Int,
        statusInfo: GameLauncher.StatusInfo?
    ) {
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
