/*
 * Decides, once the free-time config arrives, whether to pause a game start and offer the fully
 * downloaded package for install. It shows a dialog only when the config names a package, the
 * context leads to an activity, that package is not installed, the APK file exists and the stored
 * download flag is set. Every other case runs onReady at once. The dialog's buttons are
 * InstallApkClickListener and ContinueClickListener, and only the continue button calls onReady
 * afterwards.
 */
package app.announcement.ui;

import android.app.Activity;
import android.content.Context;

import app.zennorio.config.MiniV1Config;
import app.session.model.FreeTimeConfig;
import app.core2.EnhanceManager;
import app.core.callback.ReporterImpl;
import app.platform.misc.ApkInstaller;
import app.ui.dialog.SimpleDialog;
import com.netease.android.cloudgame.application.CGApp;
import com.netease.android.cloudgame.enhance.analysis.ReportLevel;
import com.netease.android.zennorio.network.SimpleHttp;
import app.gaming.keymap.ExtFunctionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.util.ArrayList;

public final class FullPackageCheckCallback implements SimpleHttp.SuccessCallback<FreeTimeConfig> {
    public final Context context;
    public final Function0 onReady;

    @Override
    public void onSuccess(FreeTimeConfig obj) {
        Context context2;
        FreeTimeConfig fullPackageInfo = (FreeTimeConfig) obj;
        // A null response ends the call with an exception.
        if (fullPackageInfo == null) {
            Intrinsics.checkNotNullParameter(null, "resp");
            throw null;
        }
        // Only the non-null entries are kept, so a size of 2 means both the package name and an
        // activity are present; a null package name gives size 1 and the code goes straight to
        // onReady.
        Object[] elements = {fullPackageInfo.apkPackage, null};
        Context context3 = this.context;
        if (context3 != null) {
            context2 = ExtFunctionsKt.getActivity(context3);
        } else {
            context2 = null;
        }
        elements[1] = context2;
        int length = elements.length;
        ArrayList destination = new ArrayList();
        for (int i = 0; i < length; i++) {
            Object obj2 = elements[i];
            if (obj2 != null) {
                destination.add(obj2);
            }
        }
        // Offer the downloaded full game when it is complete on disk but not installed yet
        if (destination.size() == 2 && !ApkInstaller.isPackageInstalled(this.context, fullPackageInfo.apkPackage)) {
            StringBuilder sb = new StringBuilder();
            File externalFilesDir = CGApp.getApplication().getExternalFilesDir(null);
            // Builds the external files dir plus enhance, the same folder InstallApkClickListener
            // installs from, so both paths must change together.
            String enhanceDir = sb.append(externalFilesDir != null ? externalFilesDir.getAbsolutePath() : null)
                    .append(File.separator).append("enhance").toString();
            File apkFile = new File(enhanceDir, "cg_mini_game_apk.apk");
            if (apkFile.exists() && apkFile.isFile() && MiniV1Config.instance.getBoolean("mini_store", "is_download_complete", false)) {
                Context context4 = this.context;
                Activity activity;
                if (context4 != null) {
                    activity = ExtFunctionsKt.getActivity(context4);
                } else {
                    activity = null;
                }
                // A null activity ends the call with an exception rather than skipping the dialog.
                if (activity == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                InstallApkClickListener installListener = new InstallApkClickListener(this, fullPackageInfo);
                ContinueClickListener continueListener = new ContinueClickListener(this, fullPackageInfo);
                SimpleDialog simpleDialog = new SimpleDialog(activity);
                simpleDialog.messageText = "您已下载正式版游戏，点击安装即可体验游戏完整版本";
                simpleDialog.sureText = "立即安装";
                simpleDialog.sureListener = installListener;
                simpleDialog.cancelText = "继续游戏";
                simpleDialog.cancelListener = continueListener;
                simpleDialog.create();
                Intrinsics.checkNotNullExpressionValue(simpleDialog, "dialog");
                // Outside taps are ignored and the cancelable flag is off, so the start waits on
                // one of the two buttons.
                simpleDialog.cancelable = false;
                simpleDialog.setCanceledOnTouchOutside(false);
                simpleDialog.show();
                ((ReporterImpl) EnhanceManager.getCallback()).reportV2(ReportLevel.NORMAL, "mini_full_package_gamestart_notice", null);
                // Returns without calling onReady; the continue button runs it later.
                return;
            }
        }
        this.onReady.invoke();
    }

    public FullPackageCheckCallback(Context context2, Function0 function0) {
        this.context = context2;
        this.onReady = function0;
    }
}
