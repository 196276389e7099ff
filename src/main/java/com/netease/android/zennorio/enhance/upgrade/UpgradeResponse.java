package com.netease.android.zennorio.enhance.upgrade;

import com.google.gson.annotations.SerializedName;
import com.netease.android.zennorio.network.SimpleHttp;

/**
 * The newest client version the server offers. hasUpgrade and isNewVersion are set by the client
 * after comparing version with its own version code.
 */
public class UpgradeResponse extends SimpleHttp.Response {

    @SerializedName("version")
    public int version;
    @SerializedName("tips")
    public String tips;
    @SerializedName("size")
    public long size;
    @SerializedName("force_update")
    public boolean forceUpdate;
    @SerializedName("download_url")
    public String downloadUrl;
    @SerializedName("md5")
    public String md5;
    @SerializedName("package_name")
    public String packageName;

    public boolean hasUpgrade;
    public boolean isNewVersion;
}
