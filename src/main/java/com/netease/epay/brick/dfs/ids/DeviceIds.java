/*
 * Gathers device identifiers as strings for the rest of the SDK: IMEI or MEID, a MediaDrm
 * device-unique id, the Android ID and the MAC address. The public getters return an empty string
 * when the OS version, the permission or the context blocks a read, or when the value equals a
 * constant the code treats as invalid. Exceptions and Errors raised inside the telephony and
 * MediaDrm reads are logged rather than thrown.
 */
package com.netease.epay.brick.dfs.ids;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.MediaDrm;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.netease.epay.brick.dfs.LogUtil;
import com.netease.epay.brick.dfs.util.MacUtil;

import java.util.UUID;

public class DeviceIds {
    /**
     * Reads IMEI first and falls back to MEID only when IMEI is null or empty. It does no version
     * or permission checks of its own; getDeviceImei does those before calling it. Any Exception
     * or Error thrown by the telephony calls is logged and turned into an empty string.
     */
    private static String getImeiOrMeid(Context context) {
        if (context == null) {
            return "";
        }

        try {
            TelephonyManager mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String id = mTelephonyManager.getImei();
            if (TextUtils.isEmpty(id)) {
                id = mTelephonyManager.getMeid();
            }
            return id;
        } catch (Exception e) {
            LogUtil.logError(e);
        } catch (Error e) {
            LogUtil.logError(e);
        }
        return "";
    }

    /**
     * 获取IMEI，为空时取MEID；Android 10+ 或未授予 READ_PHONE_STATE 时返回空串
     *
     * @param context
     * @return
     */
    public static String getDeviceImei(Context context) {
        // The version check runs before the null check, so on API 29 and above even a null context
        // gets an empty string.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            LogUtil.log("IMEI/MEID not allowed on Android 10+");
            return "";
        }

        if (context == null) {
            return "";
        }

        // Runtime permission checks exist only from API 23. Below that, no check is made here and
        // the telephony read is attempted directly.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                LogUtil.log("android.permission.READ_PHONE_STATE not granted");
                return "";
            }
        }

        return getImeiOrMeid(context);
    }

    /* 以十六进制返回 MediaDrm 的 deviceUniqueId，先用 Widevine，失败再用 ClearKey */
    public static String getMediaDrmId() {
        // Two DRM scheme UUIDs. The second is used only if constructing a MediaDrm with the first
        // throws.
        final UUID WIDEVINE_UUID = new UUID(-1301668207276963122L, -6645017420763422227L);
        final UUID CLEARKEY_UUID = new UUID(-2129748144642739255L, 8654423357094679310L);
        MediaDrm mediaDrm = null;
        try {
            mediaDrm = new MediaDrm(WIDEVINE_UUID);
        } catch (Exception e) {
        }
        try {
            if (null == mediaDrm) {
                mediaDrm = new MediaDrm(CLEARKEY_UUID);
            }
        } catch (Exception e) {
        }
        if (mediaDrm != null) {
            try {
                byte[] mediaDrmId = mediaDrm.getPropertyByteArray(MediaDrm.PROPERTY_DEVICE_UNIQUE_ID);
                StringBuilder builder = new StringBuilder();
                if (mediaDrmId != null) {
                    // Each byte becomes two lowercase hex digits through %02x. For example, bytes
                    // {0x0A, (byte) 0xFF} give "0aff", because a negative byte is formatted as its
                    // unsigned value.
                    for (byte b : mediaDrmId) {
                        builder.append(String.format("%02x", b));
                    }
                    return builder.toString();
                }
            } catch (Exception e) {
                LogUtil.logError(e);
            } catch (Error e) {
                LogUtil.logError(e);
            } finally {
                // The finally block releases the MediaDrm on every path once one was created,
                // including the return inside the try.
                mediaDrm.release();
            }
        }
        return "";
    }


    /**
     * 返回AndroidID
     *
     * @param context
     * @return
     */
    public static String getAndroidId(Context context) {
        String androidId = "";
        if (context == null) {
            return androidId;
        }
        androidId = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // An empty id and the single fixed value compared here are both reported as an empty
        // string.
        if(TextUtils.isEmpty(androidId) || AndroidIdInvalid.equals(androidId)) {
            androidId = "";
        }
        return androidId;
    }

    private static final String AndroidIdInvalid = "9774d56d682e549c";

    /**
     * 返回Mac地址
     * @param context
     * @return
     */
    public static String getMacAddress(Context context) {
        String mac = MacUtil.getMacAddress(context);
        // A MAC equal to the constant below is reported as an empty string, so callers only need
        // an emptiness check.
        if (MacInvalid.equals(mac)) {
            mac = "";
        }
        return mac;
    }

    private static final String MacInvalid = "02:00:00:00:00:00";
}
