/*
 * Hosts a home screen that inflates a fixed layout, binds its views into a MiniHomeHolder, and
 * drives the login or start prompt, the progress row, the disclaimers and the top toasts from
 * outside events. Game launcher status updates, event-bus messages, account callbacks and activity
 * lifecycle callbacks are subscribed to in onAttachedToWindow and dropped again in
 * onDetachedFromWindow. refreshState runs pending one-shot work in a fixed order: a config
 * re-sync, a check driven by fragmentLife.enabled, a forced re-login, and then showing the start
 * prompt. The companion methods let static callers update the disclaimers, open login and toggle
 * the prompt on a given instance.
 */
package app.announcement.ui

import android.app.Activity
import android.content.Context
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.text.bold
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import app.ui.binding2.MiniHomeHolder
import app.zennorio.config.ConfigStringRequest
import app.zennorio.config.CustomizeSettingsV2
import app.zennorio.config.MiniV1FailListener
import app.core.lifecycle.ActivityLifecycleDispatcher
import app.service.ServiceLocator
import app.session.SessionManager
import app.service.api.AccountService
import app.service.api.LoginService
import app.service.api.ServiceListener
import dialog.data.DialogConfig
import app.session.model.FreeTimeConfig
import event.bus.EventBusImpl
import event.bus.EventBuses
import event.bus.Subscribe
import app.network.RuntimeEnv
import app.xlog.NcgLog
import com.netease.android.cloud.push.data.ResponseTopToast
import com.netease.android.cloudgame.application.CGApp
import com.netease.android.cloudgame.commonui.view.AutoFontTextView
import com.netease.android.cloudgame.config.MiniConfig
import com.netease.android.cloudgame.config.MiniV1ConfigSyncCallback
import com.netease.android.cloudgame.gaming.core.launcher.GameLauncher
import com.netease.android.cloudgame.mini.CheckDownloadThenLoginThenStartGameLambda1
import com.netease.android.cloudgame.mini.MiniTopToastView
import com.netease.android.cloudgame.mini.GoLoginClickListener
import com.netease.android.cloudgame.mini.R
import com.netease.android.zennorio.network.SimpleHttp
import com.netease.android.cloudgame.plugin.export.interfaces.ConfigKey
import app.push.notify.request.DequeueRequest
import app.gaming.keymap.ExtFunctionsKt.dpToPx
import app.gaming.keymap.ExtFunctionsKt.gone
import app.gaming.keymap.ExtFunctionsKt.setOnClickFastListener
import app.gaming.keymap.ExtFunctionsKt.showErrorToastText
import app.gaming.keymap.ExtFunctionsKt.visibleState

class MiniQuickView(context: Context) : FrameLayout(context, null, 0), GameLauncher.StatusListener,
    ServiceListener {

    /**
     * Public field, so code outside the class can read or reset whether refreshState still owes a
     * config re-sync.
     */
    @JvmField
    var configSyncPending = true
    /**
     * Set once in init. Every other method reads it through null-safe calls, and the companion's
     * updateDisclaimer reaches it from outside the instance.
     */
    @JvmField
    var views: MiniHomeHolder? = null

    /**
     * Shared with fragmentLife. onUpgrade also uses it to run the upgrade check against the
     * hosting Activity.
     */
    private val toastManager = UpgradeController()
    /**
     * Registered with ActivityLifecycleDispatcher only while attached. refreshState reads and
     * clears its enabled and upgradeCheckPending flags as one-shot triggers.
     */
    val fragmentLife = ActivityWatcher(toastManager)

    init {
        // Because this is passed as root, the layout is attached directly under the FrameLayout
        // and the returned view is this same container.
        val view = LayoutInflater.from(context).inflate(R.layout.mini_quick_layout, this)

        // every view of the layout is required
        fun <T : View> requireView(id: Int): T = view.findViewById<T>(id)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        // The argument order must match MiniHomeHolder's constructor. A missing id fails here
        // during construction, naming the resource, instead of surfacing later as a null view.
        views = MiniHomeHolder(
            view,
            requireView<AutoFontTextView>(R.id.bottom_disclaimer_text),
            requireView<ImageView>(R.id.mini_bg),
            requireView<LinearLayout>(R.id.mini_game_start),
            requireView<FrameLayout>(R.id.mini_go_login),
            requireView<TextView>(R.id.mini_go_login_text),
            requireView<TextView>(R.id.mini_start_desc),
            requireView<ProgressBar>(R.id.mini_start_progress),
            requireView<MiniTopToastView>(R.id.mini_top_toast_view),
            requireView<TextView>(R.id.mini_version),
            requireView<AutoFontTextView>(R.id.top_disclaimer_text)
        )
        // Taps on the login frame go through a fast-click guard to a listener that is given this
        // view.
        setOnClickFastListener(views?.goLogin, GoLoginClickListener(this))
        views?.version?.text = CGApp.getAppInfo().versionName
        // Stays disabled until refreshState enables it as its first step, so taps before then fire
        // nothing.
        views?.goLogin?.isEnabled = false

    }

    /**
     * Nothing changes when the text view is not attached or when LoginService reports ready.
     * Hiding uses INVISIBLE, so the text keeps its space in the layout. The label is picked only
     * when showing: the start label for a logged-in session, otherwise the login label.
     */
    fun updateStartButton(visible: Boolean) {
        val helper = views?.miniGoLoginText
        if (helper != null && ViewCompat.isAttachedToWindow(helper)) {
            if (ServiceLocator.get(LoginService::class.java).isReady()) {
                return
            }

            views?.miniGoLoginText?.let {
                it.visibility = if (visible) View.VISIBLE else View.INVISIBLE
                if (visible) {
                    if (SessionManager.getInstance().isLoggedIn()) {
                        it.setText(R.string.mini_click_to_start)
                    } else {
                        it.setText(R.string.mini_click_to_login)
                    }
                }
            }
        }
    }

    /**
     * Runs only when the view's context is itself an Activity; with any other context the call is
     * skipped without notice.
     */
    private fun startLogin() {
        (context as? Activity)?.also {
            val callback = AdPlayCallback(it)
            ServiceLocator.get(LoginService::class.java).login(it, QuitAccountHelper.LoginResultCallback(callback))
        }
    }


    /**
     * Works in two stages. Failure handling runs even while detached, and the progress row is
     * updated only when attached. A failure whose info status is QUEUING is not handled here.
     */
    override fun onStatusChanged(
        status: GameLauncher.LauncherStatus,
        progress: Int,
        info: GameLauncher.StatusInfo?
    ) {
        if (status == GameLauncher.LauncherStatus.FAIL && info != null && info.status != GameLauncher.LauncherStatus.QUEUING) {
            // For error code 1208 the user is logged out of both LoginService and AccountService
            // and the prompt is shown again. The work waits for the cancel callback when there is
            // one; otherwise it runs at once.
            if (info.errorCode == 1208) {
                val runnable = Runnable {
                    if (info.errorCode == 1208) {
                        ServiceLocator.get(LoginService::class.java).logoutUser()
                        ServiceLocator.get(AccountService::class.java).logout()
                    }
                    updateStartButton(true)
                }
                // Assigning through ?. does nothing when cancelCallback is null, and the check
                // that follows covers that case by running the work immediately.
                info.cancelCallback?.delegate = object : GameLauncher.CancelCallback {
                    override fun onCancel() {
                        runnable.run()
                    }
                }
                if (info.cancelCallback == null) {
                    runnable.run()
                }

            } else if (info.errorCode == GameLauncher.defaultErrorCode) {
                // The default error code restores the prompt and shows the message. Any other code
                // only shows its message, and only when the message is non-empty.
                updateStartButton(true)
                showErrorToastText(info.message)
            } else if (!TextUtils.isEmpty(info.message)) {
                showErrorToastText(info.message)
            }
        }
        // Everything below touches views, so a detached view stops here after the toast handling
        // above.
        if (ViewCompat.isAttachedToWindow(this) == false) {
            return
        }
        // For example, PENDING_TICKET with progress 40 hides the prompt, shows the start row and
        // sets the bar to 40. Any other status, such as QUEUING, hides the row but still sets the
        // text and the progress.
        val isTesting = status == GameLauncher.LauncherStatus.PENDING ||
                status == GameLauncher.LauncherStatus.BANDWIDTH_DETECTING ||
                status == GameLauncher.LauncherStatus.LATENCY_DETECTING ||
                status == GameLauncher.LauncherStatus.PENDING_TICKET

        if (isTesting) {
            updateStartButton(false)
        }

        views?.gameStart?.isVisible = isTesting

        views?.startDesc?.setText(R.string.gaming_speed_testing)
        views?.startProgress?.progress = progress

    }

    /**
     * Any user id change re-runs MiniConfig's sync for the "mini" group; the new id itself is not
     * used.
     */
    override fun onUserIdChanged(userId: String) {
        MiniConfig.syncConfigs("mini", null)
    }

    override fun onLogout() {
    }

    override fun onLoginSuccess() {
    }

    /**
     * Puts the prompt back, subject to updateStartButton's checks for attachment and LoginService
     * readiness.
     */
    @Subscribe("onRequestDequeue")
    fun onRequestDequeue(dequeueRequest: DequeueRequest) {
        updateStartButton(true)
    }


    /**
     * Each registration here has a matching removal in onDetachedFromWindow. The casts throw
     * ClassCastException if the global bus or launcher is of another type.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        (EventBuses.global as EventBusImpl).register(this)
        (GameLauncher.instance as GameLauncher.DefaultLauncher).statusListeners.add(this)
        ServiceLocator.get(AccountService::class.java).registerListener(this)
        ActivityLifecycleDispatcher.register(fragmentLife)
    }

    /**
     * Also hides the top toast, so it stays gone until the next showToast call.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        (EventBuses.global as EventBusImpl).unregister(this)
        (GameLauncher.instance as GameLauncher.DefaultLauncher).statusListeners.remove(this)
        views?.topToastView?.let {
            gone(it)
        }

        ServiceLocator.get(AccountService::class.java).unregisterListener(this)
        ActivityLifecycleDispatcher.unregister(fragmentLife)
    }

    /**
     * Shows the toast only if it has text, a positive duration and the in-app flag. The duration
     * becomes the auto-close time, so a durationMs of 3000 closes the toast after 3000 ms.
     */
    @Subscribe("logic top toast in game")
    fun onTopToast(toast: ResponseTopToast) {
        if (!TextUtils.isEmpty(toast.msg) && toast.durationMs > 0 && toast.isToastInApp) {
            views?.topToastView?.let {
                it.showToast(DialogConfig(toast.msg!!, autoCloseMillis = toast.durationMs))
            }
        }
    }

    companion object {

        /**
         * Each disclaimer is shown in bold only when its string is non-empty; otherwise its text
         * is cleared and its visibility is set through visibleState. The bottom margin of the
         * login text depends only on the bottom disclaimer: 75 dp when it is present, 32 dp when
         * it is not.
         */
        @JvmStatic
        fun updateDisclaimer(page: MiniQuickView, response: FreeTimeConfig) {
            Log.d("UserInfoView", "updateDisclaimer: ")
            val hasTopDisclaimer =
                !response.disclaimerTop.isNullOrEmpty()
            val hasBottomDisclaimer =
                !response.disclaimerBottom.isNullOrEmpty()

            page.views?.let {
                visibleState(it.topDisclaimerText, hasTopDisclaimer)
                it.topDisclaimerText.text =
                    if (hasTopDisclaimer) SpannableStringBuilder().bold {
                        append(response.disclaimerTop)
                    } else {
                        ""
                    }

                visibleState(it.bottomDisclaimerText, hasBottomDisclaimer)
                it.bottomDisclaimerText.text =
                    if (hasBottomDisclaimer) SpannableStringBuilder().bold {
                        append(response.disclaimerBottom)
                    } else {
                        ""
                    }

                it.miniGoLoginText.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    bottomMargin = if (hasBottomDisclaimer) dpToPx(75) else dpToPx(32)
                }
            }
        }

        /**
         * Static entry point for callers that cannot reach the private startLogin.
         */
        @JvmStatic
        fun openLogin(page: MiniQuickView) {
            page.startLogin()
        }

        /**
         * Applies the same attachment and readiness rules as updateStartButton.
         */
        @JvmStatic
        fun setStartButtonVisible(page: MiniQuickView, visible: Boolean) {
            page.updateStartButton(visible)
        }
    }

    /**
     * Unlike onTopToast, this shows whatever config arrives without checking its text or duration.
     */
    @Subscribe("mini_top_toast_event")
    fun onMiniTopToast(config: DialogConfig) {
        views?.topToastView?.showToast(config)
    }

    /**
     * The event's content is ignored. It only triggers an upgrade check on the host Activity, and
     * the check is skipped when the context is not an Activity.
     */
    @Subscribe("onUpgrade")
    fun onUpgrade(event: MiniUiUtils) {
        (context as? Activity)?.
            also { toastManager.checkUpgrade(it, false, null) }
    }

    /**
     * The steps run in order, and each one-shot flag below ends the method once it has fired. The
     * config re-sync runs at most once per view instance because the flag starts true and is never
     * set back. The check on fragmentLife.enabled also returns early when the context is not an
     * Activity.
     */
    fun refreshState() {
        // Enabling comes first, so the login frame accepts taps even when a later step returns
        // early.
        views?.goLogin?.isEnabled = true
        // Reset on every call, not only when a re-sync starts below.
        MiniConfig.dataLoaded = false
        if (configSyncPending) {
            configSyncPending = false
            NcgLog.infoTagged("MiniQuickView", "last sync config fail, sync again.")
            // sync the mini config, the customize settings and the disclaimer config again
            val syncListener = ConfigSyncListener
            // Built by hand with the game id and app channel from LoginService and run on the HTTP
            // pool. Both the success and the error callback report to the same ConfigSyncListener.
            val request = ConfigStringRequest(RuntimeEnv.buildUrl("/api/v1/micro_configs"))
            request.params["game_id"] = ServiceLocator.get(LoginService::class.java).getConfig(ConfigKey.GAME_ID)
            request.params["app_channel"] = ServiceLocator.get(LoginService::class.java).getConfig(ConfigKey.APP_CHANNEL)
            request.rawListener = MiniV1ConfigSyncCallback("mini", syncListener)
            request.errorCallback = MiniV1FailListener(syncListener)
            SimpleHttp.instance.runOnPool(request)
            // Three customize-setting groups are re-synced with the same trailing arguments.
            CustomizeSettingsV2.syncGroup(CustomizeSettingsV2.INSTANCE, "customize_non_op_time", null, 0, 6)
            CustomizeSettingsV2.syncGroup(CustomizeSettingsV2.INSTANCE, "customize_non_op_notice_time", null, 0, 6)
            CustomizeSettingsV2.syncGroup(CustomizeSettingsV2.INSTANCE, "toast_msg", null, 0, 6)
            // The FreeTimeConfig is fetched here too, and its response and error callbacks are
            // each given this view.
            SimpleHttp.getApi().getMicroConfigs<FreeTimeConfig>(
                FreeTimeConfig::class.java,
                ServiceLocator.get(LoginService::class.java).getConfig(ConfigKey.GAME_ID),
                ServiceLocator.get(LoginService::class.java).getConfig(ConfigKey.APP_CHANNEL),
                BackgroundResponseListener(this), ErrorFlagCallback(this)
            )
        }

        // A set enabled flag takes priority over the later steps. The flag is cleared, the config
        // is fetched again with callbacks built from this view, and the method returns without
        // touching the prompt.
        if (fragmentLife.enabled) {
            fragmentLife.enabled = false
            if (context as? Activity != null) {
                val callback = CheckDownloadThenLoginThenStartGameLambda1(this)
                SimpleHttp.getApi().getMicroConfigs<FreeTimeConfig>(
                    FreeTimeConfig::class.java,
                    ServiceLocator.get(LoginService::class.java).getConfig(ConfigKey.GAME_ID),
                    ServiceLocator.get(LoginService::class.java).getConfig(ConfigKey.APP_CHANNEL),
                    FullPackageCheckCallback(context, callback), ProceedOnErrorCallback(callback)
                )
            }
            return
        }

        // A pending upgrade check forces a fresh login. Any current session is first logged out of
        // both services, and then login starts.
        if (fragmentLife.upgradeCheckPending) {
            fragmentLife.upgradeCheckPending = false
            if (SessionManager.getInstance().isLoggedIn()) {
                ServiceLocator.get(LoginService::class.java).logoutUser()
                ServiceLocator.get(AccountService::class.java).logout()
            }
            startLogin()
            return
        }

        // Reached only when no earlier step returned. The prompt comes back only when the start
        // row is hidden; during a speed test the row is visible and the prompt stays as
        // onStatusChanged left it.
        if (views?.gameStart?.isVisible != true) {
            updateStartButton(true)
        }
    }
}
