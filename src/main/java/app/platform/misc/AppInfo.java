/*
 * Static helpers around the installed app: version name, version code and a cached "name(code)"
 * label from CGApp. They also cover the NCG_CHANNEL manifest meta-data, a check for one fixed
 * package being installed, string truncation, and a check of whether every AVC/HEVC video decoder
 * handles 1280x736 at 60 fps.
 */
package app.platform.misc;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.xlog.NcgLog;

import com.netease.android.cloudgame.application.CGApp;

public class AppInfo {

    /**
     * Filled on the first call to getVersionLabel and never reset, so later version changes in the
     * same process are not reflected.
     */
    public static String labelCache;


    public static int getVersionCode() {
        return CGApp.getAppInfo().versionCode;
    }

    public static String getVersionName() {
        return CGApp.getAppInfo().versionName;
    }

    public static boolean isWeChatInstalled() {
        PackageInfo packageInfo=null;
        Context context = CGApp.getApplication();
        try {
            // Any lookup failure, including the package being absent, leaves packageInfo null and
            // yields false.
            packageInfo = context.getPackageManager().getPackageInfo("com.tencent.mm",0);
        } catch (Exception e) {}
        if (packageInfo==null){
            return false;
        } else{
            return true;
        }
    }

    /**
     * 超出maxLen后面加...
     */
    public static String truncate(String msg, int maxLen) {
        // Truncation happens only when the string is longer than both 1 and maxLen. For example,
        // "abcdef" with maxLen 3 gives "abc...", while a one-character string is never cut. A null
        // msg throws.
        return msg.length() > 1 && msg.length() > maxLen ? msg.substring(0, maxLen) + "..." : msg;
    }

    /**
     *
     * @return 版本文字
     */
    public static String getVersionLabel(@Nullable Context context) {
        // The context argument is not used. Version name "1.2.3" with code 45 gives "1.2.3(45)".
        if (labelCache == null) {
            labelCache = getVersionName() + "("+ getVersionCode() + ")";
        }
        return labelCache;
    }

    /**
     * Get NeteaseCG zennorio Channel
     * */
    public static String getChannel(Context context) {
        String channel = "";
        try {
            final PackageManager packageManager = context.getPackageManager();
            // Meta-data is only loaded when GET_META_DATA is passed. Without it, metaData would be
            // null and the channel empty.
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (applicationInfo != null && applicationInfo.metaData != null) {
                // A missing NCG_CHANNEL key leaves the empty default. Any Throwable, including a
                // null context, is logged and also gives "".
                if (applicationInfo.metaData.getString("NCG_CHANNEL") != null) {
                    channel = applicationInfo.metaData.getString("NCG_CHANNEL");
                }
            }
        } catch (Throwable th) {
            NcgLog.errorStack(th);
        }
        return channel;
    }

    /**
     * Get base version without the part after '@'
     * */
    public static String getBaseVersion(Context context) {
        String version = getVersionName();
        if (version != null) {
            try {
                // "2.0.1@beta" becomes "2.0.1"; a name without '@' is returned unchanged, and a
                // null name gives "".
                int idx = version.indexOf('@');
                if (idx != -1) {
                    version = version.substring(0, idx);
                }
                return version;
            } catch (Throwable th) {
                return "";
            }
        }
        return "";
    }

    /**
     * 所有 AVC/HEVC 解码器是否都支持 1280x736@60
     */
    public static boolean isCodecSupported() {
        int count = MediaCodecList.getCodecCount();
        for (int i = 0; i < count; i++) {
            MediaCodecInfo info = MediaCodecList.getCodecInfoAt(i);
            // Encoders are skipped; only decoders are checked.
            if (info.isEncoder()) {
                continue;
            }

            for (String type : info.getSupportedTypes()) {
                if (TextUtils.isEmpty(type)) {
                    continue;
                }

                // Substring match on the MIME type, so "video/avc" and "video/hevc" both qualify.
                if (!type.contains("avc") && !type.contains("hevc")) {
                    continue;
                }

                MediaCodecInfo.CodecCapabilities capabilities = info.getCapabilitiesForType(type);
                if (capabilities == null) {
                    continue;
                }

                if (capabilities.getVideoCapabilities() == null) {
                    continue;
                }

                // The first AVC/HEVC decoder type that reports video capabilities but rejects
                // 1280x736 at 60 fps makes the whole check false. If there are no such decoders,
                // it returns true.
                if (capabilities.getVideoCapabilities().areSizeAndRateSupported(1280, 736, 60)) {
                    continue;
                }

                return false;
            }
        }

        return true;
    }
}
