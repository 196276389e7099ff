/*
 * Gathers device facts as plain strings: the build, screen class and size, the active network, and
 * the video decoder MIME types. Decoder lists are queried from MediaCodecList on each call. The
 * static H.265 switch filters hevc out of getCodecs, and so out of getClientInfo, isApkDecoder and
 * getApkDecoder, which all build on it.
 */
package app.platform.misc;

import android.content.Context;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.netease.android.cloudgame.application.CGApp;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/** What the game server is told about this device: model, screen, network and video decoders. */
public final class DeviceInfo {
    /** Set from the remote RTC config: this device's CPU is listed as unfit for H.265. */
    private static volatile boolean disableH265;

    private DeviceInfo() {
    }

    /**
     * Only affects later getCodecs calls; the field is volatile, so a value written on one thread
     * is seen by readers on another.
     */
    public static void setDisableH265(boolean disable) {
        disableH265 = disable;
    }

    public static Map<String, String> getDeviceInfo() {
        // LinkedHashMap keeps the insertion order, so the keys always come out as brand, model,
        // os_version, sdk_int, device_type, network.
        Map<String, String> info = new LinkedHashMap<>();
        info.put("brand", Build.BRAND);
        info.put("model", Build.MODEL);
        info.put("os_version", Build.VERSION.RELEASE);
        info.put("sdk_int", String.valueOf(Build.VERSION.SDK_INT));
        info.put("device_type", getDeviceType());
        info.put("network", getNetworkType());
        return info;
    }

    /** The app's version under the given client kind, e.g. "native/1.2.0". */
    public static String getVersion(String kind) {
        return kind + "/" + AppInfo.getVersionName();
    }

    public static String getDeviceType() {
        // The smallest width does not change with rotation: a 411 dp phone stays "phone" in
        // landscape, and an 800 dp tablet is "pad".
        return CGApp.getResources().getConfiguration().smallestScreenWidthDp >= 600 ? "pad" : "phone";
    }

    public static String getDeviceId() {
        return Settings.Secure.getString(CGApp.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getCpuModel(Context context) {
        return Build.HARDWARE;
    }

    public static String getGpuModel(Context context) {
        return Build.BOARD;
    }

    public static int getDpi(Context context) {
        return context.getResources().getDisplayMetrics().densityDpi;
    }

    public static String getResolution(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Uses the current orientation, so the same phone reports "1080x2400" upright and
        // "2400x1080" turned.
        return metrics.widthPixels + "x" + metrics.heightPixels;
    }

    @SuppressWarnings("deprecation")
    public static String getNetworkType() {
        ConnectivityManager manager = (ConnectivityManager) CGApp.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // With no active network, or one that is not yet connected, the result is "none".
        if (info == null || !info.isConnected()) {
            return "none";
        }
        // Any type other than Wi-Fi uses its lowercased type name, so "MOBILE" becomes "mobile".
        // Locale.US keeps that lowercasing the same under every device language, and
        // String.valueOf turns a null name into "null".
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : String.valueOf(info.getTypeName()).toLowerCase(Locale.US);
    }

    public static String getNetworkName() {
        return getNetworkType();
    }

    public static String getNetworkId() {
        // Joins the network type and the device id, e.g. "wifi_" followed by the ANDROID_ID.
        return getNetworkType() + "_" + getDeviceId();
    }

    /** The video decoders' MIME types, e.g. "video/avc,video/hevc"; hevc left out while H.265 is disabled. */
    public static String getCodecs(Context context) {
        // The set drops a MIME type that several decoders share and keeps the order it was first
        // seen in. No matching decoder gives "".
        Set<String> types = new LinkedHashSet<>();
        for (MediaCodecInfo codec : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
            if (!codec.isEncoder()) {
                for (String type : codec.getSupportedTypes()) {
                    // Encoders and non-video types are skipped, and hevc is compared ignoring case
                    // so the disable switch matches any spelling.
                    if (type.startsWith("video/") && !(disableH265 && type.equalsIgnoreCase("video/hevc"))) {
                        types.add(type);
                    }
                }
            }
        }
        return String.join(",", types);
    }

    public static String getClientInfo(Context context) {
        return getCodecs(context);
    }

    /** Whether a decoder of the codec's MIME type takes frames of the given size. */
    public static boolean isResolutionSupported(String codec, int width, int height) {
        for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
            if (info.isEncoder()) {
                continue;
            }
            for (String type : info.getSupportedTypes()) {
                // The requested codec is matched ignoring case, and the first decoder whose video
                // capabilities accept the size returns true; types without video capabilities are
                // passed over.
                if (type.equalsIgnoreCase(codec)) {
                    MediaCodecInfo.VideoCapabilities caps = info.getCapabilitiesForType(type).getVideoCapabilities();
                    if (caps != null && caps.isSizeSupported(width, height)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /** Whether this device has a video decoder the stream can use. */
    public static boolean isApkDecoder() {
        return !getCodecs(CGApp.getApplication()).isEmpty();
    }

    public static String getApkDecoder() {
        // Gives "true" or "false" as text.
        return String.valueOf(isApkDecoder());
    }

    public static String buildUserAgent(String base) {
        // Appends a space and the getVersion token, e.g. base "Mozilla/5.0" ends with "/1.2.0"
        // after the client name.
        return base + " " + getVersion("NeteaseCloudGame");
    }
}
