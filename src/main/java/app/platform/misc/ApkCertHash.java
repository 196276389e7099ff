/*
 * Returns the SHA1-Digest-Manifest value from the APK's META-INF/CERT.SF signature file. The value
 * is cached at two levels: the static field for the process, and SharedPreferences file
 * "ncg_channel" for later launches. The stored value is trusted only while the package's
 * lastUpdateTime matches the one saved beside it. Otherwise the APK is opened as a zip and scanned
 * again, and the result is written back to both caches.
 */
package app.platform.misc;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import app.xlog.NcgLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ApkCertHash {

    /**
     * Process-wide cache of the last computed value; empty means it has not been computed or the
     * scan found nothing, so the lookup runs again.
     */
    public static String cachedHash = "";

    public static String getApkHash(Context context) {
        if (context == null) {
            return "";
        }

        // A non-empty in-memory value wins over everything else, so a reinstall during the same
        // process is not noticed.
        if (!TextUtils.isEmpty(cachedHash)) {
            return cachedHash;
        }

        String channelHash = "";
        boolean reInitLocalCache = false;
        SharedPreferences pref = context.getSharedPreferences("ncg_channel", Context.MODE_PRIVATE);
        String packageName = context.getPackageName();

        // check update time to determine if the local cache has to be re-initialized
        long lastUpdateTime = pref.getLong("package_last_update_time", 0L);
        try {
            PackageInfo packageInfo =
                    context.getPackageManager()
                            .getPackageInfo(
                                    packageName,
                                    0);
            long newUpdateTime = packageInfo.lastUpdateTime;
            // On first run the stored time defaults to 0, so it always differs from the real
            // install time and forces a rescan. The new time is saved before the scan finishes, so
            // a failed scan still records it. If getPackageInfo throws, reInitLocalCache stays
            // false and the stored hash is used.
            if (lastUpdateTime != newUpdateTime) {
                pref.edit().putLong("package_last_update_time", newUpdateTime).apply();
                reInitLocalCache = true;
            }
        } catch (Exception ignore) {
        }

        // refer updateTime, then retrieve hash from local cache
        if (!reInitLocalCache) {
            String pkgHash = pref.getString("package_cache_hash", "");
            // An empty stored hash counts as a miss, so a previous empty result is recomputed
            // rather than returned.
            if (!TextUtils.isEmpty(pkgHash)) {
                cachedHash = pkgHash;
                return cachedHash;
            }
        }

        ApplicationInfo appInfo = null;
        try {
            appInfo =
                    context.getPackageManager()
                            .getApplicationInfo(
                                    context.getPackageName(),
                                    PackageManager.GET_UNINSTALLED_PACKAGES);
        } catch (PackageManager.NameNotFoundException e) {
            // On lookup failure appInfo stays null, the zip scan is skipped and the empty
            // channelHash is cached and returned.
            e.printStackTrace();
        }

        if (appInfo != null) {
            File apk = new File(appInfo.sourceDir);
            ZipFile zipApk = null;
            InputStream is = null;
            InputStreamReader isReader = null;
            BufferedReader breader = null;
            try {
                zipApk = new ZipFile(apk);
                Enumeration<? extends ZipEntry> entries = zipApk.entries();
                while (entries.hasMoreElements()) {
                    ZipEntry zipEntry = entries.nextElement();
                    String entryName = zipEntry.getName();
                    // Only entries whose names begin with this exact prefix are read, so signature
                    // files under other signer names are ignored.
                    if (!entryName.startsWith("META-INF/CERT.SF")) {
                        continue;
                    }

                    is = zipApk.getInputStream(zipEntry);
                    isReader = new InputStreamReader(is);
                    breader = new BufferedReader(isReader);

                    String line;
                    while ((line = breader.readLine()) != null) {
                        if (line.startsWith("SHA1-Digest-Manifest:")) {
                            // Only the prefix is removed, so any space after the colon stays in
                            // the result. For example, "SHA1-Digest-Manifest: abc=" yields "
                            // abc=".
                            channelHash = line.replace("SHA1-Digest-Manifest:", "");
                            break;
                        }
                    }

                    // keep looking in further matching entries until the digest is found
                    if (line != null) {
                        break;
                    }
                }
            } catch (Exception e) {
                // Any error while opening or reading the zip is logged, and whatever channelHash
                // holds at that point, usually empty, is kept.
                NcgLog.errorStack(e);
            } finally {
                if (zipApk != null) {
                    try {
                        zipApk.close();
                    } catch (IOException ignore) {
                    }
                }
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException ignore) {
                    }
                }
                if (isReader != null) {
                    try {
                        isReader.close();
                    } catch (IOException ignore) {
                    }
                }
                if (breader != null) {
                    try {
                        breader.close();
                    } catch (IOException ignore) {
                    }
                }
            }
        }

        // cache the channel info in Preference
        cachedHash = channelHash;

        pref.edit().putString("package_cache_hash", cachedHash).apply();

        return channelHash;
    }
}
