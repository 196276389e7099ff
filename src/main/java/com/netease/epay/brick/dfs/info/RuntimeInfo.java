/*
 * Records environment flags for root, emulator, debugging and hooking into a singleton JSON object
 * under r0–r3, using the seclib Reh helper. collect must run before getRuntimeInfo, which returns
 * null until then. Repeated collect calls reuse the same object and overwrite keys whose type is
 * reported again.
 */
package com.netease.epay.brick.dfs.info;

import com.netease.epay.brick.dfs.LogUtil;
import com.netease.epay.brick.seclib.EnvInfo;
import com.netease.epay.brick.seclib.Reh;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 运行时信息
 */

public class RuntimeInfo {
    /**
     * Passed to Reh together with the exception; how these names are matched happens inside Reh.
     */
    private String[] suspectNames = {"netease", "substrate"};

    private JSONObject runtimeJson;

    private static String hookType = "hook";
    private static String debugType = "debug";
    private static String rootType = "root";
    private static String simulatorType = "simulator";

    private static class RuntimeInfoHolder {
        static final RuntimeInfo INSTANCE = new RuntimeInfo();
    }

    public static JSONObject getRuntimeInfo() {
        return RuntimeInfoHolder.INSTANCE.runtimeJson;
    }

    public void fillRuntimeInfo() {

        if (runtimeJson == null) {
            runtimeJson = new JSONObject();
        }

        List<EnvInfo> envInfos = null;
        Reh reh = Reh.getReh();
        if (reh != null) {
            // An exception is thrown and caught here only to give Reh a Throwable that carries the
            // current call stack.
            try {
                throw new Exception("for runtime info");
            } catch (Exception e) {
                envInfos = reh.getEnvInfos(e, suspectNames);
            }
        }

        if (envInfos != null) {
            // Entries whose type matches none of the four names are skipped. If a type appears
            // twice, the later flag overwrites the earlier one.
            for (EnvInfo envInfo : envInfos) {
                try {
                    if (rootType.equals(envInfo.type)) {
                        runtimeJson.put("r0", envInfo.falg);
                    } else if (simulatorType.equals(envInfo.type)) {
                        runtimeJson.put("r1", envInfo.falg);
                    } else if (debugType.equals(envInfo.type)) {
                        runtimeJson.put("r2", envInfo.falg);
                    } else if (hookType.equals(envInfo.type)) {
                        runtimeJson.put("r3", envInfo.falg);
                    }
                } catch (JSONException e) {
                    LogUtil.logError(e);
                }
            }
            LogUtil.log("Get runtime info:" + runtimeJson.toString());
        }
    }

    public static void collect() {
        RuntimeInfoHolder.INSTANCE.fillRuntimeInfo();
    }

}
