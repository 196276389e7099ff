package app.stats;

import com.netease.android.cloudgame.enhance.analysis.ReportLevel;

import java.util.HashMap;

import app.core2.EnhanceManager;

/**
 * Analytics for saved key-mapping plans.
 */
public final class KeyMappingStats {

    /**
     * One event per plan sent to the server: its config ("keyboard" or "gamepad") and whether it
     * covers the default plan.
     */
    public static void report(String config, boolean cover) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("config", config);
        params.put("cover", cover ? 1 : 0);
        EnhanceManager.getCallback().reportBehaviorInternal(ReportLevel.NORMAL, "key_mapping_save", params);
    }
}
