/*
 * Describes which fields of which remote config keys get a second, local customization, and reads
 * those customized values. Values live in SharedPreferences file "cg_customize_settings_config",
 * each stored under "key_field". getConfig is reached through the single instance and reads with a
 * fallback default.
 */
package app.platform.misc;

import android.content.Context;
import android.content.SharedPreferences;

import com.netease.android.cloudgame.application.CGApp;

import java.util.HashMap;
import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * 个性化定制的配置，按 key_field 存储在SP中。
 */
public final class CustomizeConfig {
    /**
     * The only instance, since the constructor is private.
     */
    public static final CustomizeConfig instance = new CustomizeConfig();
    private CustomizeConfig() {

    }

    /**
     * key : 元数据的key
     * value: 该key中有哪些value字段需要本地做二次定制
     */
    public static final HashMap<String,List<String>> configMap = new HashMap<String,List<String>> () {
        {
            // Double-brace initialization: an anonymous HashMap subclass fills itself in its
            // instance initializer when the class loads.
            put("PCgame_free_time", CollectionsKt.listOf(new String[]{
                    "exhausted_in_game_first",
                    "exhausted_in_game_free",
                    "exhausted_in_game_paid",
                    "exitcloudpc_nodrive",
                    "usehigh_nocoin"
            }));
            put("game_free_time", CollectionsKt.listOf(new String[]{
                    "exhausted_in_game_background",
                    "exhausted_in_game_button1",
                    "exhausted_in_game_button2"
            }));
            put("hang_up_function_failure", CollectionsKt.listOf(new String[]{
                    "hang_up_function_failure_text",
                    "hang_up_function_failure_button1",
                    "hang_up_function_failure_button2"
            }));
            put("exitgame_room_recommend", CollectionsKt.listOf("time"));
            put("pop_up_window", CollectionsKt.listOf("introduction"));
            put("game_free_time_threebuttons", CollectionsKt.listOf(new String[]{
                    "exhausted_in_game_background",
                    "exhausted_in_game_button1",
                    "exhausted_in_game_button2",
                    "exhausted_in_game_button2_mark"
            }));
            put("special_gamecode", CollectionsKt.listOf("netinfo_display"));
            put("lite_video_download", CollectionsKt.listOf("max_bandwidth_percent"));
            put("generic_config", CollectionsKt.listOf("benchmark_config"));
        }
    };

    /**
     * Resolved when the class is initialized, so CGApp's application must already exist before the
     * class is first touched.
     */
    public static final SharedPreferences prefs = CGApp.getApplication().getSharedPreferences("cg_customize_settings_config", Context.MODE_PRIVATE);

    public final String getConfig(String key, String field, String defVal) {
        // Key "pop_up_window" with field "introduction" reads preference
        // "pop_up_window_introduction".
        String ret = prefs.getString(key + "_" + field, defVal);

        // Returns defVal when the stored value is null; if defVal itself is null, null is
        // returned.
        return ret != null ? ret : defVal;
    }
}
