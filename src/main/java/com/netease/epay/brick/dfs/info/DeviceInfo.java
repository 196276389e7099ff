/*
 * Collects hardware facts into three JSON objects. The CPU object holds architecture, ABIs, core
 * count, and max and current frequency as c0–c4. The storage object holds total and available size
 * as s0 and s1. The hardware object holds product system properties, supported ABIs, resolution,
 * density and sensor count as h0–h9. Each method wraps all its puts in one JSONException catch, so
 * a failure skips the remaining keys of that object but still returns what was already put.
 */
package com.netease.epay.brick.dfs.info;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;

import com.netease.epay.brick.dfs.LogUtil;
import com.netease.epay.brick.dfs.util.CpuUtil;
import com.netease.epay.brick.dfs.util.DisplayUtil;
import com.netease.epay.brick.dfs.util.StorageUtil;
import com.netease.epay.brick.dfs.util.SystemPropertiesUtil;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 设备信息
 */

public class DeviceInfo {

    /**
     * CPU相关信息
     *
     * @return c2 = 可用处理器数
     */
    public static JSONObject getCpuInfo() {

        JSONObject cpuInfo = new JSONObject();
        try {
            cpuInfo.put("c0", CpuUtil.getArch());
            cpuInfo.put("c1", CpuUtil.getAbis());
            // availableProcessors reports the processors available to the JVM at this moment,
            // which can be fewer than the physical cores.
            cpuInfo.put("c2", Runtime.getRuntime().availableProcessors());
            cpuInfo.put("c3", CpuUtil.getMaxFrequency());
            cpuInfo.put("c4", CpuUtil.getCurrentFrequency());

        } catch (JSONException e) {
            LogUtil.log("cpuinfo ：" + e);
        }
        return cpuInfo;
    }

    /**
     * 存储信息
     *
     * @return s0, s1
     */
    public static JSONObject getStorageInfo() {

        JSONObject stoinfo = new JSONObject();
        try {
            stoinfo.put("s0", StorageUtil.getTotalSize());
            stoinfo.put("s1", StorageUtil.getAvailableSize());

        } catch (JSONException e) {
            LogUtil.log("stoInfo ：" + e);
        }
        return stoinfo;
    }

    private static String getSensorCount(Context context) {
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        List<Sensor> sensors = sensorManager.getSensorList(Sensor.TYPE_ALL);
        // The count is returned as a string; both a null list and an empty list give "0".
        String count = "0";
        if (sensors != null && sensors.size() != 0) {
            count = String.valueOf(sensors.size());
        }
        return count;
    }

    private static String getScreenResolution(Context context) {
        // Formatted as width*height, e.g. a width of 1080 and a height of 2340 give "1080*2340".
        return DisplayUtil.getScreenWidth(context) + "*" + DisplayUtil.getScreenHeight(context);
    }

    /**
     * 硬件信息
     *
     * @return h0 = manufacturer, h1 = board, h2 = device, h3 = name, h4 = model,
     * h5 = brand, h6 = abis, h7 = 分辨率, h9 = 传感器数量
     */
    public static JSONObject getHardwareInfo(Context context) {

        JSONObject hardInfo = new JSONObject();
        try {
            // Each property read passes null as its default. Because putting null removes the key,
            // an unreadable property leaves its h key absent.
            hardInfo.put("h0", SystemPropertiesUtil.get("ro.product.manufacturer", null));
            hardInfo.put("h1", SystemPropertiesUtil.get("ro.product.board", null));
            hardInfo.put("h2", SystemPropertiesUtil.get("ro.product.device", null));
            hardInfo.put("h3", SystemPropertiesUtil.get("ro.product.name", null));
            hardInfo.put("h4", SystemPropertiesUtil.get("ro.product.model", null));
            hardInfo.put("h5", SystemPropertiesUtil.get("ro.product.brand", null));
            // Build.SUPPORTED_ABIS exists from API 21, so h6 is omitted below that.
            // Arrays.toString produces text such as "[arm64-v8a, armeabi-v7a]".
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                hardInfo.put("h6", Arrays.toString(Build.SUPPORTED_ABIS));
            }
            hardInfo.put("h7", getScreenResolution(context));
            hardInfo.put("h8", DisplayUtil.getDensity());
            hardInfo.put("h9", getSensorCount(context));

        } catch (JSONException e) {
            LogUtil.log("hardwareInfo ：" + e);
        }
        return hardInfo;
    }

}
