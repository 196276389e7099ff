/*
 * Sets up application-wide state separately for each process the app runs in. attachBaseContext
 * stores the application and a main-thread Handler in CGApp and starts logging; in the main
 * process it also registers service classes under string keys in ServiceLocator. Because
 * attachBaseContext always runs before onCreate, those registrations are in place when onCreate
 * looks up AccountPlugin and UniLoginPlugin. onCreate then branches by process: crash monitoring
 * and router setup in the core process, account, login and privacy-dependent setup in the main
 * process, and WebView disabling in the remote process. A per-process flag decides crash-monitor
 * setup for processes whose name suffix matches "p" plus digits.
 */
package com.netease.android.cloudgame;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.request.target.ViewTarget;
import com.netease.android.cloudgame.application.CGApp;
import com.netease.android.cloudgame.plugin.export.interfaces.LoginImpl;
import com.netease.android.cloudgame.utils.StorageUtil;
import com.netease.androidcrashhandler.NTCrashHunterKit;
import com.netease.ntunisdk.base.ApplicationHandler;
import com.netease.xy3dminicg.R;

import app.core.AppCore;
import f.a.a.a.appinfo.AppInfo;
import f.a.a.a.appinfo.BaseApplication;
import app.zennorio.config.MiniV1Config;
import app.zennorio.strictmode.CrashMonitor;
import app.core2.EnhanceManager;
import app.core2.PermissionRequester;
import app.gaming.launch.GameLaunchService;
import app.xlog.NcgLog;
import app.splash.SplashActivityHook;
import app.service.ServiceLocator;
import com.netease.android.cloudgame.plugin.account.AccountPlugin;
import app.session.SessionManager;
import app.oaid.FlerkenPlugin;
import app.image.plugin.ImagePlugin;
import app.webview.WebViewPage;
import app.uni.UniLoginPlugin;
import app.pay.RechargeDialogHelper;
import app.platform.misc.ProcessUtils;
import app.platform.misc.SpBlockHelper;
import app.push2.PushModule;
import app.gaming.keymap.ExtFunctionsKt;


public class ZennoRioApplication extends BaseApplication {
    /**
     * Volatile so a value written on one thread is visible to other threads without locking; this
     * class only initialises it to null.
     */
    public volatile AppInfo appInfo = null;

    @Override
    public void attachBaseContext(Context base) {
        // The base context must be attached first, because everything below uses this application
        // as a Context.
        super.attachBaseContext(base);
        CGApp.application = this;
        // The Handler is bound to the main looper, so code on any thread can post work to the UI
        // thread through CGApp.mainHandler.
        CGApp.mainHandler = new Handler(Looper.getMainLooper());
        EnhanceManager.setApplication(this);
        // Logging is initialised before the first NcgLog call on the next line.
        SessionManager.getInstance().initXLog();
        NcgLog.infoObjects("ZennoRioApplication", "attach", ProcessUtils.getProcessName());
        if (ProcessUtils.isCoreProcess()) {
            // Runs only in the core process on API levels below 26, and waits until the main
            // thread is idle instead of running during attach.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                CGApp.runOnUiThreadWhenIdle(SpBlockHelper::hackActivityThreadHandler);
            }
        }
        if (ProcessUtils.isMainProcess()) {
            // Service classes are registered only in the main process and under fixed string keys.
            // Lookups elsewhere in this class go by class, for example
            // ServiceLocator.get(UniLoginPlugin.class).
            ServiceLocator.register("push", PushModule.class);
            ServiceLocator.register("account", AccountPlugin.class);
            ServiceLocator.register("gaming", GameLaunchService.class);
            ServiceLocator.register("image", ImagePlugin.class);
            ServiceLocator.register("flerken", FlerkenPlugin.class);
            ServiceLocator.register("permission", PermissionRequester.class);
            ServiceLocator.register("link", WebViewPage.class);
            ServiceLocator.register("pay", RechargeDialogHelper.class);
            ServiceLocator.register("login", UniLoginPlugin.class);
            ServiceLocator.register("protocol", SplashActivityHook.class);
            UniLoginPlugin uniLoginPlugin = ServiceLocator.get(UniLoginPlugin.class);
            NcgLog.infoTagged("Uni-PluginLoginUni", "applicationAttachBaseContext");
            // This application is passed both as the Application and as the Context.
            ApplicationHandler.handleOnApplicationAttachBaseContext(this, this);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        NcgLog.infoTagged("ZennoRioApplication", "onCreate");
        if (ProcessUtils.isCoreProcess()) {
            // Crash monitoring starts before router setup, so failures during route loading are
            // covered.
            CrashMonitor.instance.start(this);
            // The route tables load by name, where ARouter's auto-register plugin would load them.
            ExtFunctionsKt.registerAllRouters();
            // ARouter.init runs after registerAllRouters, so the route tables loaded by name are
            // already present when it starts.
            ARouter.init(this);
        }
        if (ProcessUtils.isMainProcess()) {
            try {
                // Glide rejects a tag id set more than once or after its first request by throwing
                // IllegalArgumentException. Swallowing the exception keeps the earlier id.
                ViewTarget.setTagId(R.id.image_tag_id);
            } catch (IllegalArgumentException ex) {
                // just ignore
            }

            // The account plugin gets AppCore.INSTANCE and true; it was registered under "account"
            // in attachBaseContext.
            ServiceLocator.get(AccountPlugin.class).onApplicationCreate(AppCore.INSTANCE, true);

            UniLoginPlugin uniLoginPlugin = ServiceLocator.get(UniLoginPlugin.class);
            if (LoginImpl.UNI_SDK != LoginImpl.M_PAY) {
                ServiceLocator.get(UniLoginPlugin.class).onApplicationCreate(this);
            }

            // A logged-in user counts as having agreed, so privacy-dependent setup runs if either
            // condition holds.
            if (ExtFunctionsKt.isPrivacyAgreed(this) || SessionManager.getInstance().isLoggedIn()) {
                AppCore.INSTANCE.onPrivacyAgreed();
            }
            StorageUtil.clearCache(this); // clear prev cache
        }
        if (ProcessUtils.isRemoteProcess()) {
            // If we do not need to use WebView in other processes of the application,
            // call WebView.disableWebView(); To disable WebView loading.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // Limited to API 28 and above, where WebView.disableWebView exists; it stops
                // WebView from loading in this process.
                WebView.disableWebView();
            }
        }

        // called for its side effects only
        MiniV1Config.getApkPackage();

        //添加一层快速取值
        if (ProcessUtils.processFlag == null) {
            // The result is cached in a static Boolean, where null means not yet computed, so
            // later reads skip the string work. For example, suffix "p12" gives true and "remote"
            // gives false.
            ProcessUtils.processFlag = ProcessUtils.getProcessSuffix().startsWith("p") && TextUtils.isDigitsOnly(ProcessUtils.getProcessSuffix().substring(1));
        }
        // Unboxing is safe here because the flag was filled in just above if it was null.
        if (ProcessUtils.processFlag) {
            CrashMonitor.instance.start(this);
            CrashMonitor.instance.setUserId(SessionManager.getInstance().getUid());
            CrashMonitor.instance.start(this);
            // The static CrashMonitor.enabled flag lets throughUserAgreement run at most once per
            // process, and only after privacy is agreed.
            if (ExtFunctionsKt.isPrivacyAgreed(this) && !CrashMonitor.enabled) {
                CrashMonitor.enabled = true;
                NTCrashHunterKit.sharedKit().throughUserAgreement();
                NcgLog.infoTagged("CrashMonitor", "throughUserAgreementSync");
            }
        }
    }
}
