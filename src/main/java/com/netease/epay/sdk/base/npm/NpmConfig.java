/*
 * Gates network performance monitoring on a remote switch. getInstance asks ConfigQuery for the
 * "NEPNetPerformanceMonitorConfig" entry, json fills two string lists from its "aos" object, and
 * isEnabled combines them. Monitoring is on only when the host package is allowed by the package
 * list and the fixed SDK version string is not in the version list.
 */
package com.netease.epay.sdk.base.npm;

import android.content.Context;

import com.netease.epay.sdk.base.qconfig.ConfigQuery;
import com.netease.epay.sdk.base.qconfig.IConfigFromJson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NpmConfig implements IConfigFromJson {
    /**
     * Set whenever json gets a non-null object, even one with no "aos" key, so an empty remote
     * entry still counts as loaded and leaves both lists null.
     */
    private boolean loaded;

    /**
     * Stays null until the config supplies the array; null means no package is allowed.
     */
    private List<String> pkgWhiteList;

    /**
     * Null means no SDK version is blocked.
     */
    private List<String> sdkVersionBlackList;

    private static NpmConfig instance;

    public static NpmConfig getInstance() {
        if (instance != null) {
            return instance;
        }
        NpmConfig config = new NpmConfig();
        // The instance is cached only when json ran before queryCfg returned; otherwise every call
        // builds a new config and queries again.
        ConfigQuery.getInstance().queryCfg("NEPNetPerformanceMonitorConfig", config);
        // only cache the config once it has actually been loaded
        if (config.loaded) {
            instance = config;
        }
        return config;
    }

    @Override
    public IConfigFromJson json(JSONObject jsonObject) {
        if (jsonObject != null) {
            loaded = true;
            JSONObject aos = jsonObject.optJSONObject("aos");
            if (aos != null) {
                JSONArray pkgWhiteListJson = aos.optJSONArray("pkgWhiteList");
                if (pkgWhiteListJson != null) {
                    pkgWhiteList = new ArrayList<>();
                    for (int i = 0; i < pkgWhiteListJson.length(); i++) {
                        // optString turns non-string entries into their string form, so a number
                        // in the array still becomes a list entry.
                        pkgWhiteList.add(pkgWhiteListJson.optString(i));
                    }
                }

                JSONArray sdkVersionBlackJson = aos.optJSONArray("sdkVersionBlackList");
                if (sdkVersionBlackJson != null) {
                    sdkVersionBlackList = new ArrayList<>();
                    for (int i = 0; i < sdkVersionBlackJson.length(); i++) {
                        sdkVersionBlackList.add(sdkVersionBlackJson.optString(i));
                    }
                }

            }
        }

        return this;
    }

    public boolean isEnabled(Context context) {
        return isPackageWhitelisted(context) && !isSdkVersionBlacklisted("android7.8.2");
    }

    private boolean isPackageWhitelisted(Context context) {
        if (context != null && pkgWhiteList != null) {
            // A "*" entry allows every package and is checked before the exact package-name match.
            if (pkgWhiteList.contains("*")) {
                return true;
            }
            return pkgWhiteList.contains(context.getPackageName());
        } else {
            return false;
        }
    }

    private boolean isSdkVersionBlacklisted(String sdkVersion) {
        if (sdkVersionBlackList == null || sdkVersion == null) {
            return false;
        }
        return sdkVersionBlackList.contains(sdkVersion);
    }

}
