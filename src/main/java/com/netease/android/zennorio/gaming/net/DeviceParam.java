/*
 * Gson-mapped holder for facing, frame width and height, fps, a notify value and an op string; all
 * numbers start at 0 except facing, which starts at 1.
 */
package com.netease.android.zennorio.gaming.net;

import com.google.gson.annotations.SerializedName;

public class DeviceParam {
    @SerializedName("facing")
    public int facing = 1;
    @SerializedName("width")
    public int width = 0; //画面宽
    @SerializedName("height") public int height = 0; //画面高度

    @SerializedName("fps")
    public int fps = 0;

    @SerializedName("notify")
    public int notify = 0;

    @SerializedName("op")
    public String op;
}
