/*
 * Click handler that, on any click, asks the held launcher to show its download dialog for the
 * activity and cancel delegate captured at construction; the clicked view is ignored.
 */
package app.gaming.launcher;

import android.app.Activity;
import android.view.View;

import com.netease.android.cloudgame.gaming.core.launcher.GameLauncher;

public final class ActivityClickListener implements View.OnClickListener {

    public final Activity activity;
    public final GameLauncher.CancelDelegate menuItem;
    public final GameLauncher.DefaultLauncher launcher;

    public ActivityClickListener(GameLauncher.DefaultLauncher self,Activity activity,GameLauncher.CancelDelegate menuItem)
    {
        this.launcher =self;
        this.activity = activity;
        this.menuItem = menuItem;
    }
    public final void onClick(View view) {
        launcher.showDownloadDialog(activity,menuItem);
}
}
