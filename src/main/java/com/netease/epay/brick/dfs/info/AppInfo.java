/*
 * Builds one JSON object about the host app under keys a0 to a5. It holds the package name, the
 * MD5 of the signing certificate, the version name, the first-install and last-update times, and
 * the SDK version from DFSRom's config. Each helper queries the PackageManager separately and
 * swallows its own failures, returning null or 0, so one unreadable field does not stop the
 * others. getAppInfo reads the package name directly and so needs a non-null context.
 */
package com.netease.epay.brick.dfs.info;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.netease.epay.brick.dfs.DFSRom;
import com.netease.epay.brick.dfs.LogUtil;
import com.netease.epay.brick.dfs.util.HexUtil;

import java.security.MessageDigest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 应用信息
 */
public class AppInfo {

    /**
     * 获取app基本信息
     *
     * @param context
     * @return a0 = pkg, a1 = sig, a2 = version, a3 = fti, a4 = lut, a5 = sdkVer
     */
    public static JSONObject getAppInfo(Context context) {

        JSONObject appInfo = new JSONObject();
        // Putting a null value removes the key from an org.json JSONObject. A failed signature or
        // version lookup therefore leaves a1 or a2 absent rather than null.
        try {
            appInfo.put("a0", context.getPackageName());
            appInfo.put("a1", getSignatureMd5(context));
            appInfo.put("a2", getVersionName(context));
            appInfo.put("a3", getFirstInstallTime(context));
            appInfo.put("a4", getLastUpdateTime(context));
            appInfo.put("a5", DFSRom.getDfsConfig().sdkVersion);

        } catch (JSONException e) {
            LogUtil.log("appInfo ：" + e);
        }
        return appInfo;
    }

    private static long getFirstInstallTime(Context context){
        // 0 is returned as the "unknown" time when the package lookup throws.
        long firstInstallTime = 0;
        try {
            final PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            firstInstallTime = packageInfo.firstInstallTime;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return firstInstallTime;
    }

    private static String getSignatureMd5(Context context) {
        String sign = null;
        try {
            // Only the first signer's certificate is hashed. The 16-byte MD5 digest is passed to
            // HexUtil for text conversion; any failure along the way leaves sign null.
            final byte[] certificateBytes = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0].toByteArray();
            MessageDigest instance = MessageDigest.getInstance("MD5");
            instance.update(certificateBytes);
            byte[] digest = instance.digest();
            sign = HexUtil.bytesToHex(digest);
            instance.reset();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sign;
    }

    private static long getLastUpdateTime(Context context) {
        long lastUpdateTime = 0;
        try {
            final PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            lastUpdateTime = packageInfo.lastUpdateTime;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return lastUpdateTime;
    }

    private static String getVersionName(Context context) {
        if (context == null) {
            return null;
        }
        String versionName = null;
        PackageManager pm = context.getPackageManager();
        PackageInfo pi = null;
        try {
            pi = pm.getPackageInfo(context.getPackageName(),
                    16384);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // pi stays null when the lookup throws NameNotFoundException, which yields a null version
        // name.
        if (null != pi) {
            versionName = pi.versionName;
        }
        return versionName;
    }

}
