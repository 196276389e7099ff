/*
 * Handles the install button of the full-package dialog: it reports the choice and hands the APK
 * at the external files dir, under enhance/cg_mini_game_apk.apk, to the installer for the package
 * name from MiniV1Config. It does not call onReady.
 */
package app.announcement.ui;

import android.content.Context;
import android.view.View;

import app.zennorio.config.MiniV1Config;
import app.session.model.FreeTimeConfig;
import app.core2.EnhanceManager;
import app.core.callback.ReporterImpl;
import app.platform.misc.ApkInstaller;
import com.netease.android.cloudgame.application.CGApp;

import java.io.File;

public final class InstallApkClickListener implements View.OnClickListener {
    public final FullPackageCheckCallback checkCallback;

    public InstallApkClickListener(FullPackageCheckCallback fullPackageCheckCallback, FreeTimeConfig freeTimeConfig) {
        this.checkCallback = fullPackageCheckCallback;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ((ReporterImpl) EnhanceManager.getCallback()).reportV2WithParams("mini_full_package_gamestart_notice_1", null);
        Context context = this.checkCallback.context;
        StringBuilder sb = new StringBuilder();
        File externalFilesDir = CGApp.getApplication().getExternalFilesDir(null);
        // Must match the path FullPackageCheckCallback checks before offering the install.
        String enhanceDir = sb.append(externalFilesDir != null ? externalFilesDir.getAbsolutePath() : null)
                .append(File.separator).append("enhance").toString();
        ApkInstaller.installWithCallback$default(context, new File(enhanceDir, "cg_mini_game_apk.apk"), MiniV1Config.getApkPackage(), null, 8);
    }
}
