package app.platform.misc;

import android.text.TextUtils;

import com.netease.android.cloudgame.application.CGApp;

import java.io.File;

public final class UserDirs {
    public static final UserDirs instance = new UserDirs();

    private UserDirs() {
    }

    /**
     * @param create true, try to create directory when it is not exists
     * @return user directory. eg. {externalCacheDir}/{userId}/, or null when there is no external cache dir
     */
    public final File getUserDir(String userId, boolean create) {
        // An empty id throws instead of returning the cache root itself.
        if (TextUtils.isEmpty(userId)) {
            throw new AssertionError("UserId is null or empty!");
        }

        String cacheRoot = getCacheRoot();
        if (TextUtils.isEmpty(cacheRoot)) {
            return null;
        }

        // For example, root "/x/cache" and id "42" give the path "/x/cache/42". File drops the
        // trailing slash.
        File userDirectory = new File(cacheRoot + '/' + userId + '/');

        if (create && !userDirectory.exists()) {
            // The mkdirs result is ignored, so the returned directory may still not exist.
            userDirectory.mkdirs();
        }
        return userDirectory;
    }

    /**
     * @param create true, try to create directory when it is not exists
     * @return log directory. {externalCacheDir}/lg/log/
     */
    public final File getLogDir(boolean create) {
        // With no external cache dir the parent is null, and the result is the relative path
        // "log".
        File logDir = new File(getUserDir("lg", false), "log");
        if (create && !logDir.exists()) {
            logDir.mkdirs();
        }
        return logDir;
    }

    public final String getCacheRoot() {
        File cacheDir = CGApp.getApplication().getExternalCacheDir();
        return cacheDir != null ? cacheDir.getAbsolutePath() : null;
    }
}
