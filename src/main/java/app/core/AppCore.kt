/*
 * Ties per-account app state to login and logout, and runs one-time startup once the user agrees
 * to the privacy terms. On first access the object registers itself as a cache-database listener
 * and as a crash-info provider, and installs a global HTTP error handler. accountLogin prepares
 * the user's directories, HTTP auth headers and cookie, opens that user's CacheDataBase if none is
 * open, and starts push and the reporter. accountLogout undoes this: it restores the common
 * headers, stops push and the reporter, clears the session prefs and closes the database. Both
 * methods swap or close the shared database instance while holding the CacheDataBase class lock.
 */
package app.core

import android.content.Context
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.netease.android.cloudgame.application.CGApp
import com.netease.android.zennorio.db.AbstractDataBase
import com.netease.android.zennorio.db.CacheDataBase
import com.netease.android.cloudgame.enhance.analysis.ReportLevel
import com.netease.android.zennorio.gaming.core.CGRtcConfig
import com.netease.android.cloudgame.lifecycle.LifecycleEvent
import com.netease.android.zennorio.network.SimpleHttp
import com.netease.android.cloudgame.plugin.export.interfaces.LoginImpl
import app.platform.misc.ProcessUtils
import app.platform.misc.UserDirs
import app.service.ServiceLocator
import app.session.SessionManager
import app.service.api.LoginService
import app.service.api.PushService
import app.service.api.ServiceListener
import app.oaid.FlerkenInitTask
import app.oaid.FlerkenPlugin
import app.uni.UniLoginPlugin
import app.core.service.user.UserService
import app.zennorio.strictmode.CrashInfoProvider
import app.zennorio.strictmode.CrashMonitor
import app.zennorio.strictmode.UserAgreementTask
import app.cache.database.CacheDatabaseManager
import app.cache.database.DatabaseCloseTask
import app.cache.database.DatabaseListener
import app.cache.database.WritableDatabaseOpener
import app.cache.database.migration.Migration1To2
import app.cache.database.migration.Migration2To3
import app.cache.database.migration.Migration3To4
import app.cache.database.migration.Migration4To5
import app.cache.database.migration.Migration5To6
import app.cache.database.migration.Migration6To7
import app.cache.database.migration.Migration7To8
import app.cache.database.migration.VersionMigration
import app.core2.EnhanceManager
import app.core.callback.ReporterImpl
import app.core.lifecycle.ActivityLifecycleDispatcher
import app.lifecycle.ActivityLifecycleTracker
import app.core.network.NetworkHelper
import app.core.network.NetworkListener
import app.network.RuntimeEnv
import app.xlog.NcgLog
import app.core.executor.DbExecutors
import event.bus.EventBusImpl
import event.bus.EventBuses
import event.bus.Subscribe
import app.gaming.keymap.ExtFunctionsKt
import java.io.File
import org.webrtc.NetworkMonitor

object AppCore: ServiceListener, DatabaseListener, CrashInfoProvider, NetworkListener {

    /**
     * Runs when the object is first accessed, so these registrations happen on first use of
     * AppCore and not at process start.
     */
    init {
        CacheDatabaseManager.instance.addListener(this)
        // The add runs under the list's own monitor, so it cannot race with other code that
        // synchronises on the same list.
        synchronized(CrashMonitor.crashInfoProviders) {
            CrashMonitor.crashInfoProviders.add(this)
        }
        SimpleHttp.instance.globalErrorHandler = ClientVersionMonitor()
    }

    /**
     * Headers go back to the common, non-auth set and the cookie is dropped, so later requests are
     * sent unauthenticated.
     */
    override fun accountLogout() {
        NcgLog.infoTagged("AppCore", "accountLogout")
        SimpleHttp.instance.apply {
            headers = SessionManager.getInstance().getCommonHeaders()
            cookie = null
        }
        ServiceLocator.getService("push", PushService::class.java).stop()
        // 清除登录信息
        SessionManager.getInstance().prefs.edit().clear().commit()
        // commit() writes synchronously, so the cleared prefs are on disk before teardown
        // continues. The stopped flag keeps a second logout from repeating this: the handler queue
        // is emptied, the thread is interrupted, and the thread references, common params and
        // cached user id are nulled.
        val reporter = EnhanceManager.reporter as ReporterImpl
        NcgLog.infoTagged(reporter.tag, "stop, ${reporter.stopped}")
        if (!reporter.stopped) {
            reporter.stopped = true
            reporter.workerHandler?.removeCallbacksAndMessages(null)
            reporter.workerThread?.interrupt()
            reporter.workerHandler = null
            reporter.workerThread = null
            reporter.commonParams = null
            reporter.cachedUserId = null
        }
        // 关闭当前账号的缓存数据库
        synchronized(CacheDataBase::class) {
            val database = CacheDataBase.instance
            if (database != null) {
                // opened is cleared before the close work so that a repeated logout, or the opened
                // check in accountLogin, sees this instance as closed.
                if (!database.opened) {
                    NcgLog.infoTagged("CacheDataBase", "already close,skipping this request")
                } else {
                    database.opened = false
                    CGApp.getMainHandler().post(DatabaseCloseTask(database))
                    database.close()
                }
            }
        }
    }

    /**
     * Throws AssertionError on an empty userId before it creates anything. For userId u1 it uses
     * filesDir/u1/, the database path for u1 and the external user dir for u1.
     */
    override fun accountLogin(userId: String) {
        NcgLog.infoTagged("AppCore", "accountLogin $userId, open CacheDataBase")
        if (TextUtils.isEmpty(userId)) {
            throw AssertionError("UserId is null or empty!")
        }
        // 每个账号拥有自己的缓存目录
        val dataDir = File(
            "${CGApp.getApplication().filesDir.absolutePath}/$userId/"
        )
        if (!dataDir.exists()) {
            dataDir.mkdirs()
        }
        if (TextUtils.isEmpty(userId)) {
            throw AssertionError("UserId is null or empty!")
        }
        // 每个账号拥有自己的db目录
        val dbDir = File(CGApp.getApplication().getDatabasePath(userId).absolutePath)
        if (!dbDir.exists()) {
            dbDir.mkdirs()
        }
        // 每个账号拥有自己的external目录
        val externalDir = UserDirs.instance.getUserDir(userId, true)
        NcgLog.infoTagged("AppCore", "dataDir:$dataDir, dbDir:$dbDir, externalDir:${externalDir}")
        CrashMonitor.instance.setUserId(userId)
        // The cookie is read only after LoginService reports ready; otherwise the HTTP client gets
        // a null cookie.
        val cookies = if (ServiceLocator.getService(LoginService::class.java).isReady()) {
            RuntimeEnv.getCookie2()
        } else {
            null
        }
        SimpleHttp.instance.apply {
            val authHeaders = SessionManager.getInstance().getAuthHeaders()
            // The cipher is replaced only when login info exists; with null login info it keeps
            // its previous value.
            SessionManager.getInstance().getLoginInfo()?.let { cipher = it }
            headers = authHeaders
            cookie = cookies
        }
        // 打开当前账号的缓存数据库（未打开或已关闭时）
        val application = CGApp.getApplication()
        synchronized(CacheDataBase::class) {
            val current = CacheDataBase.instance
            // A new database is made only when none exists or the current one was closed, so a
            // second login without a logout keeps the open instance. The migrations step the
            // schema one version at a time from 1 up to 8.
            if (current == null || !current.opened) {
                val database = CacheDataBase.create(
                    application, userId,
                    arrayOf<VersionMigration>(
                        Migration1To2.instance, Migration2To3.instance, Migration3To4.instance, Migration4To5.instance,
                        Migration5To6.instance, Migration6To7.instance, Migration7To8.instance
                    )
                )
                CacheDataBase.instance = database
                // Opening for writes runs on the database executor and not on the calling thread.
                DbExecutors.execute(WritableDatabaseOpener(database), null)
            }
        }
        ServiceLocator.getService("push", PushService::class.java).start()
        (EnhanceManager.reporter as ReporterImpl).start()

        val rtcConfig = CGRtcConfig.instance
        // Below Android M the RTC config is seeded from locally stored JSON, but only if no remote
        // config is loaded yet.
        if (!rtcConfig.isAndroidMOrAbove()) {
            // 加载本地配置
            val json = EnhanceManager.getContext()
                .getSharedPreferences("VideoSinkAdapter", Context.MODE_PRIVATE)
                .getString("val", null)
            if (rtcConfig.remoteConfig == null) {
                try {
                    // Gson returns null for null JSON, so remoteConfig can stay null before
                    // applyConfig runs. Only JsonParseException is caught; any other exception
                    // propagates to the caller.
                    rtcConfig.remoteConfig =
                        Gson().fromJson(json, CGRtcConfig.CGRtcConfigData::class.java)
                    rtcConfig.applyConfig(false)
                } catch (jpe: JsonParseException) {
                    NcgLog.errorWithStack("CGRtcConfig", jpe)
                }
            }

            // The blacklist is requested from the network only when no local JSON is stored,
            // whatever the result of parsing.
            if (TextUtils.isEmpty(json)) {
                // 本地没有配置时请求网络配置
                rtcConfig.requestBlacklist()
            }
        }
    }

    override fun onTablesChanged(database: AbstractDataBase, tables: Set<String>) {
    }

    override fun onDatabaseClosed(database: AbstractDataBase) {
        NcgLog.infoTagged("AppCore", "dataBase cache closed")
    }

    override fun onDatabaseOpened(database: AbstractDataBase) {
        NcgLog.infoTagged("AppCore", "dataBase cache open")
    }

    /**
     * These fields are attached to crash reports. The launch time uses a date-time pattern with a
     * numeric zone offset, and USER_ID is an empty string when no uid is stored.
     */
    override fun getExtraInfo(): Map<String, Any> {
        CGApp.getApplication()
        return hashMapOf(
            "REVISION" to CGApp.getAppInfo().clientVersion,
            "LAUNCH_TIME" to ExtFunctionsKt.formatTime(CGApp.launchTime, "yyyy-MM-dd'T'HH:mm:ssZ"),
            "USER_ID" to ExtFunctionsKt.nullToEmpty(SessionManager.getInstance().getUid()),
            "IS_LOGIN" to SessionManager.getInstance().isLoggedIn()
        )
    }

    @JvmField
    var privacyAgreed = false

    fun onPrivacyAgreed() {
        NcgLog.infoTagged("AppCore", "onPrivacyAgree")

        if (privacyAgreed) {
            return
        }
        privacyAgreed = true // 只运行一次

        // Non-main processes stop here with the flag already set, so they never register any of
        // the callbacks below.
        val isMainProcess = ProcessUtils.isMainProcess()
        if (!isMainProcess) {
            return
        }

        CGApp.getApplication().registerActivityLifecycleCallbacks(ActivityLifecycleDispatcher)
        CGApp.getApplication().registerActivityLifecycleCallbacks(ActivityLifecycleTracker.instance)
        (EventBuses.global as EventBusImpl).register(this)
        // 注册网络状态监听
        try {
            // The callback listens only for internet-capable Wi-Fi or cellular networks, and the
            // connectivity broadcast receiver is registered as well. Any failure is only logged,
            // so startup continues.
            val manager = CGApp.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val builder = NetworkRequest.Builder()
            builder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            builder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            builder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
            manager.registerNetworkCallback(builder.build(), NetworkHelper.networkCallback)
            CGApp.getApplication().registerReceiver(
                NetworkHelper.connectivityReceiver,
                IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
            )
        } catch (e: Exception) {
            NcgLog.errorWithStack("NetworkHelper", e)
        }
        // From here on AppCore receives the onNetwork* callbacks below.
        NetworkHelper.addListener(this)

        // Crash monitoring starts unless the login uses UNI_SDK. CrashMonitor.enabled makes sure
        // the agreement task is queued only once.
        if (ServiceLocator.getService(LoginService::class.java).getLoginImpl() != LoginImpl.UNI_SDK) {
            val application = CGApp.getApplication()
            CrashMonitor.instance.start(application) // 启动崩溃监控
            if (ExtFunctionsKt.isPrivacyAgreed(application) && !CrashMonitor.enabled) {
                CrashMonitor.enabled = true
                DbExecutors.execute("NTCrash-throughUserAgreement", UserAgreementTask.instance, null)
            }
        }
        // Flerken init is posted to the main handler; when called on the main thread, it runs only
        // after this method returns.
        val flerkenPlugin = ServiceLocator.getService(FlerkenPlugin::class.java)
        NcgLog.debugTagged(flerkenPlugin.tag, "init")
        CGApp.getMainHandler().post(FlerkenInitTask(flerkenPlugin))
        ServiceLocator.getService(UniLoginPlugin::class.java)
        if (LoginImpl.M_PAY == LoginImpl.UNI_SDK) {
            ServiceLocator.getService(UniLoginPlugin::class.java)
                .onApplicationCreate(CGApp.getApplication())
        }
        NetworkMonitor.getInstance().c(CGApp.getApplication())

        // With a stored uid the account path is initialised and the current headers are kept. With
        // an empty uid the headers drop to the common set, the cookie is cleared and guest mode
        // starts.
        SimpleHttp.instance.apply {
            val uid = SessionManager.getInstance().getUid()
            CrashMonitor.instance.setUserId(uid)

            if (!TextUtils.isEmpty(uid)) {
                ServiceLocator.getService(UserService::class.java).initAccount()
            } else {
                headers = SessionManager.getInstance().getCommonHeaders()
                cookie = null
                ServiceLocator.getService(UserService::class.java).initGuest()
            }
        }
        (EnhanceManager.getCallback() as ReporterImpl).report(ReportLevel.URGENT, "mini_open_app")
    }

    override fun onNetworkConnected() {
        // getNetworkInfo may return null; each field is then logged as null.
        val info = NetworkHelper.getNetworkInfo()
        NcgLog.infoTagged("AppCore", "onNetworkConnected, type:${info?.typeName}, subType:${info?.subtypeName},  connected:${info?.isConnected}")
    }

    override fun onNetworkDisconnected() {
        NcgLog.infoTagged("AppCore", "onNetworkDisconnected")
    }

    override fun onNetworkChanged() {
        val info = NetworkHelper.getNetworkInfo()
        NcgLog.infoTagged("AppCore", "onNetworkChanged, type:${info?.typeName}, subType:${info?.subtypeName},  connected:${info?.isConnected}")
    }

    override fun onNetworkUnavailable() {
    }

    /**
     * Receives activity lifecycle events from the global bus after register(this) in
     * onPrivacyAgreed and only logs them. Nothing in this code calls it directly, so the unused
     * warning is suppressed.
     */
    @Suppress("unused")
    @Subscribe("activity_lifecycle")
    fun on(event: LifecycleEvent) {
        NcgLog.infoTagged("AppCore", "event $event")
    }
}
