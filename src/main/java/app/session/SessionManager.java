/*
 * Keeps the login session in a private SharedPreferences file and builds the HTTP headers for API
 * requests. getInstance lazily creates one shared manager from the application, using
 * double-checked locking on the volatile field. saveSession writes a login Bundle in one commit,
 * and the getters read those keys back; getAuthHeaders adds a Bearer token to the common headers.
 * initXLog opens the log writer with a per-process file prefix.
 */
package app.session;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.netease.android.cloudgame.application.CGApp;

import app.platform.misc.AppInfo;
import app.platform.misc.CipherKeys;
import app.platform.misc.ProcessUtils;
import app.platform.misc.StringCodec;
import app.platform.misc.UserDirs;
import app.xlog.NcgLog;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 账号会话信息管理者，单例模式
 */
public final class SessionManager {
    // 登录会话目前持久化到private sp中
    public SharedPreferences prefs = null;
    public StringCodec loginInfo = null;
    public static volatile SessionManager instance;

    public SessionManager(Context context) {
        // A null context leaves prefs null, and every session getter reads prefs, so they need a
        // manager built from a real context.
        if (context == null) return;
        prefs = context.getSharedPreferences("ENHANCE_PUSH_PERSISTENCE", 0);
    }

    public static SessionManager getInstance() {
        if (instance == null) {
            synchronized (SessionManager.class) {
                if (instance == null) {
                    instance = new SessionManager(CGApp.INSTANCE.getApplication());
                }
            }
        }
        return instance;
    }

    /**
     * 获取接口请求需要的Headers
     */
    public final Map<String, String> getAuthHeaders() {
        Map<String, String> headers = getCommonHeaders();
        // A missing token reads as "", which gives "Bearer " with nothing after it; token abc
        // gives "Bearer abc".
        headers.put("Authorization", new StringBuilder("Bearer ").append(getToken()).toString());
        return headers;
    }

    @Nullable
    public final StringCodec getLoginInfo() {
        // Null when no key is stored; otherwise one codec is created on first use, and the stored
        // key is passed to CipherKeys on every call.
        String encrypt = getEncryptKey();
        if (TextUtils.isEmpty(encrypt)) return null;
        if (loginInfo == null) loginInfo = new StringCodec();
        CipherKeys.setKey(encrypt);
        return loginInfo;
    }

    public final String getUid() {
        return prefs.getString("UID", "");
    }

    public final String getToken() {
        return prefs.getString("TOKEN", "");
    }

    public final boolean isLoggedIn() {
        // Both UID and TOKEN must be non-empty; saving a Bundle that lacks either stores "" and so
        // ends the login.
        return !(TextUtils.isEmpty(getUid()) || TextUtils.isEmpty(getToken()));
    }

    /**
     * 获取accesskey，接口加解密的key
     */
    public final String getEncryptKey() {
        String encryptKey = prefs.getString("Full_Encrypt", "");
        // Full_Encrypt wins when non-empty; otherwise EID is read, defaulting to "".
        return TextUtils.isEmpty(encryptKey) ? prefs.getString("EID", "") : encryptKey;
    }

    /**
     * 获取接口请求需要的公共Headers
     */
    public final Map<String, String> getCommonHeaders() {
        HashMap<String, String> map = new HashMap<>();
        CGApp cgApp = CGApp.INSTANCE;
        String channel = AppInfo.getChannel(cgApp.getApplication());
        StringBuilder sbUa = new StringBuilder("android NeteaseCloud");
        // Channel x adds ".x" before the slash. An empty channel adds nothing, which leaves the
        // base text, a slash, the version name, a space and the NCGChannel tag.
        sbUa.append(TextUtils.isEmpty(channel) ? "" : "." + channel)
                .append("/");
        sbUa.append(AppInfo.getVersionName())
                .append(" ")
                .append("NCGChannel(").append("mhxy3d_mini").append(")");
        map.put("User-Agent", sbUa.toString());
        map.put("X-Platform", String.valueOf(3));
        CGApp cgApp3 = CGApp.INSTANCE;
        cgApp3.getApplication();
        map.put("X-Ver", String.valueOf(AppInfo.getVersionCode()));
        return map;
    }

    public void initXLog() {
        try {
            // Processes with a suffix log under ZennoRio_<suffix>, keeping their files apart from
            // the plain ZennoRio prefix.
            String suffix = ProcessUtils.getProcessSuffix();
            String prefix = "ZennoRio";
            if (!TextUtils.isEmpty(suffix)) {
                prefix = prefix + "_" + suffix;
            }
            File mmapDir = UserDirs.instance.getLogDir(true);
            CGApp cgApp = CGApp.INSTANCE;
            NcgLog.openXlog(cgApp.getApplication().getFilesDir().getAbsolutePath() + "/xlog/", mmapDir.getAbsolutePath(),
                    prefix);
        } catch (Throwable t) {
            String stackTrace = Log.getStackTraceString(t);
            Log.e("XLog " + "XLog init fail", new StringBuilder(":").append(stackTrace).toString());
        }
    }

    @SuppressLint("ApplySharedPref")
    public final void saveSession(Bundle params) {
        // Every key is written, with absent Bundle entries stored as "" or false, so each save
        // replaces the whole session; commit writes synchronously.
        prefs.edit().putString("URL", params.getString("URL", ""))
                .putString("UID", params.getString("UID", ""))
                .putString("TOKEN", params.getString("TOKEN", ""))
                .putString("Full_Encrypt", params.getString("Full_Encrypt", ""))
                .putBoolean("IS_DEBUG", params.getBoolean("IS_DEBUG", false))
                .commit();
    }
}
