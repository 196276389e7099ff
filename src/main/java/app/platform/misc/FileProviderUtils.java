package app.platform.misc;

import com.netease.android.cloudgame.application.CGApp;

/** The authority of the app's FileProvider (declared in the manifest). */
public final class FileProviderUtils {
    private FileProviderUtils() {
    }

    public static String getAuthority() {
        return CGApp.getApplication().getPackageName() + ".fileprovider";
    }
}
