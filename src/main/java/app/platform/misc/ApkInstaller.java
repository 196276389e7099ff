package app.platform.misc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
import android.view.View;

import androidx.annotation.AnyThread;
import androidx.core.content.FileProvider;

import app.zennorio.config.MiniV1Config;
import app.xlog.NcgLog;
import app.service.api.PackageVerifier;
import app.service.api.ResultListener;
import app.ui.dialog.CommonDialogHelper;
import app.ui.dialog.ConfirmDialog;
import app.gaming.notify.NoopClickListener;
import app.gaming.keymap.ExtFunctionsKt;

import java.io.File;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class ApkInstaller {
    public static final void installApk(Context context, File file) {
        // A missing file or a null context makes the whole call a no-op.
        if (file.exists() && context != null) {
            NcgLog.infoObjects("install, absolutePath = " + file.getAbsolutePath());
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                try {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setDataAndType(Uri.parse("file://" + file.getPath()), "application/vnd.android.package-archive");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } catch (Exception e) {
                    // a failed start is ignored
                }
            } else {
                Uri uri;
                try {
                    NcgLog.debugObjects("install, current packageName : " + context.getPackageName());
                    // FileProvider throws IllegalArgumentException when the file lies outside its
                    // configured paths, and that case falls back to a file URI.
                    uri = FileProvider.getUriForFile(context, FileProviderUtils.getAuthority(), file);
                } catch (IllegalArgumentException e) {
                    StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
                    uri = Uri.fromFile(file);
                } catch (Throwable t) {
                    // Any other failure is logged, and no installer is started.
                    NcgLog.errorStack(t);
                    return;
                }
                try {
                    Intent intent2 = new Intent("android.intent.action.VIEW");
                    intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The read grant lets the installer open the content URI served by this app's
                    // provider.
                    intent2.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent2.setDataAndType(uri, "application/vnd.android.package-archive");
                    context.startActivity(intent2);
                } catch (Exception e) {
                    // a failed start is ignored
                }
            }
        }
    }

    /**
     * Whenever a callback is given, it runs in place of installApk. If packageName equals this
     * app's own package, or is null, the callback or installApk runs at once. For any other
     * package, the listener below is invoked with false and -1. Since -1 is not 6, that call also
     * ends in the callback or installApk.
     */
    @AnyThread
    public static final void installWithCallback(final Context context, final File apk, final String packageName, final Function0<Unit> callback) {
        // A missing APK or a null context does nothing.
        if (!apk.exists() || context == null) {
        } else {
            // Intrinsics.areEqual accepts null, so a null packageName reaches the later null
            // branch and is not treated as a mismatch.
            if (Intrinsics.areEqual(context.getPackageName(), packageName)) {
                if (callback != null) {
                    callback.invoke();
                } else {
                    installApk(context, apk);
                }
            } else if (packageName != null) {
                // the result handler is run at once with a negative result
                new ResultListener() {
                    @Override
                    public void onResult(boolean result, int code) {
                        // The verifying flag is cleared before any other action, whatever the
                        // result.
                        PackageVerifier.verifying = false;
                        if (!result) {
                            // Code 6 shows the no-space toast and skips both the install and the
                            // callback.
                            if (code != 6) {
                                if (callback == null) {
                                    installApk(context, apk);
                                } else {
                                    callback.invoke();
                                }
                            } else {
                                ExtFunctionsKt.showToastRes(com.netease.android.cloudgame.commonui.R.string.general_va_install_no_space);
                            }
                        } else if (!MiniV1Config.instance.getBoolean("mini", "complete_package_install_redmine_no_pop_up", false)) {
                            Activity activity = ExtFunctionsKt.getActivity(context);
                            if (activity != null) {
                                // The dialog gets an empty title and fixed texts. The inline
                                // listener runs installWithCheck for the same APK and package.
                                ConfirmDialog dialog = CommonDialogHelper.instance.createDialog(activity, "",
                                        "\u60a8\u5df2\u5b89\u88c5\u6b63\u5f0f\u7248\u6e38\u620f\uff0c\u662f\u5426\u8fdb\u5165\u6b63\u5f0f\u7248\uff1f",
                                        "\u786e\u5b9a", "\u7ee7\u7eed\u6e38\u620f", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                installWithCheck(context, apk, packageName);
                                            }
                                        }, NoopClickListener.INSTANCE);
                                // The cancelable field is cleared and outside touches do not
                                // cancel the dialog, so the user has to answer through a button.
                                dialog.cancelable = false;
                                dialog.setCanceledOnTouchOutside(false);
                                dialog.show();
                            }
                        } else {
                            installWithCheck(context, apk, packageName);
                        }
                    }
                }.onResult(false, -1);
            } else if (callback == null) {
                installApk(context, apk);
            } else {
                callback.invoke();
            }
        }
    }

    /**
     * Default-argument bridge: only bit 4 of mask matters, and it replaces str with null. For
     * example, mask 4 calls installWithCallback(context, file, null, function0).
     */
    public static void installWithCallback$default(Context context, File file, String str, Function0 function0, int mask) {
        if ((mask & 4) != 0) {
            str = null;
        }
        installWithCallback(context, file, str, function0);
    }

    /**
     * Returns true only for a non-empty name other than this app's own that PackageManager can
     * resolve. This app's own package yields false.
     */
    public static final boolean isPackageInstalled(Context context, String pkgName) {
        boolean installed = false;
        if ((pkgName == null || pkgName.length() == 0) || context == null) {
            return false;
        }
        String currentPkg = context.getPackageName();
        if (currentPkg == null || !currentPkg.equals(pkgName)) {
            try {
                context.getPackageManager().getApplicationInfo(pkgName, 0);
                installed = true;
            } catch (PackageManager.NameNotFoundException e) {
                // not installed
            }
        }
        return installed;
    }

    /**
     * Launches the package when checkPackageInstalled reports it present, and installs file
     * otherwise.
     */
    public static final void launchOrInstall(Context context, File file, String packageName) {
        if (checkPackageInstalled(context, packageName)) {
            launchApp(context, packageName);
        } else {
            installApk(context, file);
        }
    }

    /**
     * An empty name or a null context skips the call entirely. Otherwise only a false verifier
     * result acts: it launches the app if installed, or installs file. A true result does nothing.
     */
    public static final void installWithCheck(final Context context, final File file, final String packageName) {
        boolean skip = (packageName == null || packageName.length() == 0) || context == null;
        if (!skip) {
            PackageVerifier.verifyPackage(packageName, new ResultListener() {
                @Override
                public void onResult(boolean result, int code) {
                    if (!result) {
                        if (checkPackageInstalled(context, packageName)) {
                            ApkInstaller.launchApp(context, packageName);
                        } else {
                            ApkInstaller.installApk(context, file);
                        }
                    }
                }
            });
        }
    }

    /**
     * Starts the package's launcher activity with a fixed flag set. When no launch intent exists,
     * nothing starts.
     */
    public static final void launchApp(Context context, String packageName) {
        if (!((packageName == null || packageName.length() == 0) || context == null)) {
            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            if (launchIntent != null) {
                launchIntent.setFlags(270532608);
                context.startActivity(launchIntent);
            }
        }
    }

    /**
     * Returns false for this app's own package name, or when getApplicationInfo throws
     * NameNotFoundException. It returns true otherwise, including for a null context or a null
     * PackageManager, where no lookup is made.
     */
    public static final boolean checkPackageInstalled(Context $this$checkPackageInstalled, String pkgName) {
        String currentPkg;
        boolean z = true;
        if ($this$checkPackageInstalled != null && (currentPkg = $this$checkPackageInstalled.getPackageName()) != null) {
            if (currentPkg.equals(pkgName)) {
                return false;
            }
        }
        if ($this$checkPackageInstalled != null) {
            try {
                PackageManager packageManager = $this$checkPackageInstalled.getPackageManager();
                if (packageManager != null) {
                    packageManager.getApplicationInfo(pkgName, 0);
                }
            } catch (PackageManager.NameNotFoundException e) {
                z = false;
            }
        }
        return z;
    }
}
