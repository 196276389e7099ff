/*
 * Counts clicks on the upgrade screen. The first three clicks try to install the downloaded APK
 * through the shared manager, as does any click when no download URL is known. From the fourth
 * click on, if a URL exists, it is opened and copied instead.
 */
package app.upgrade;

import android.text.TextUtils;
import android.view.View;

import com.netease.android.zennorio.enhance.upgrade.UpgradeActivity;

public class UpgradeClickListener implements View.OnClickListener {

    public final UpgradeActivity activity;
    public int clickCount;

    public UpgradeClickListener(UpgradeActivity activity) {
        this.activity = activity;
        clickCount = 0;
    }

    @Override
    public void onClick(View v) {
        // clickCount is never reset, so every click after the third takes the URL branch.
        ++clickCount;
        // 点击超过 3 次且有下载链接时，打开并复制下载链接
        if(clickCount > 3 && activity.upgradeData != null && !TextUtils.isEmpty(activity.upgradeData.downloadUrl)) {
            ((UpgradeManager.DefaultUpgradeManager) UpgradeManager.instance).openOrCopyUrl(activity, activity.upgradeData.downloadUrl);
        } else {
            ((UpgradeManager.DefaultUpgradeManager) UpgradeManager.instance).installApk(activity);
        }
    }
}
