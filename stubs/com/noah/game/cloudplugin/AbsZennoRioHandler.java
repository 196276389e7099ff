// Stand-in for the cloud-instance plugin's handler base: activity hooks and device queries.
package com.noah.game.cloudplugin;

import android.app.Activity;

public abstract class AbsZennoRioHandler {
    public abstract void onGameActivityCreate(Activity activity);

    public abstract void onGameActivityDestroy(Activity activity);

    public abstract String getSource();

    public abstract String getVersion();

    public abstract String getDeviceInfo();

    public abstract String getExtra(String key);
}
