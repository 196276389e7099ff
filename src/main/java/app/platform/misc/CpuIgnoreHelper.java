/*
 * Sets p1080Enabled to true only when the game code appears in the hardware cpu_ignore_game list
 * and the device CPU model appears in the cpu_ignore_pending_texture list. Both lists are
 * comma-separated config strings, and any other outcome sets the flag to false.
 */
package app.platform.misc;

import android.content.Context;
import android.text.TextUtils;

import app.xlog.NcgLog;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class CpuIgnoreHelper {
    public static Boolean p1080Cache = null;
    /**
     * Volatile, so a value written by checkP1080Ignore is visible to readers on other threads.
     */
    public static volatile boolean p1080Enabled = false;

    public static final void checkP1080Ignore(Context context, String gameCode) {
        String configIgnoreGame = CustomizeConfig.instance.getConfig("hardware", "cpu_ignore_game", "");
        if (isNotInList(configIgnoreGame, gameCode)) {
            p1080Enabled = false;
            NcgLog.infoTagged("P1080Util", "notIn(" + configIgnoreGame + ", " + gameCode + ")");
        } else {
            String configIgnoreTexture = CustomizeConfig.instance.getConfig("hardware", "cpu_ignore_pending_texture", "");
            String cpuModel = DeviceInfo.getCpuModel(context);
            if (isNotInList(configIgnoreTexture, cpuModel)) {
                p1080Enabled = false;
                NcgLog.infoTagged("P1080Util", "notIn(" + configIgnoreTexture + ", " + cpuModel + ")");
            } else {
                NcgLog.infoTagged("P1080Util", "isIn(" + configIgnoreTexture + " :" + cpuModel + " ," + configIgnoreGame + " :" + gameCode + ")");
                p1080Enabled = true;
            }
        }
    }

    /**
     * A null or empty list contains nothing. Otherwise value must match, via g.a, one of the items
     * StringsKt.split yields for the "," separator.
     */
    public static final boolean isNotInList(String list, String value) {
        if (TextUtils.isEmpty(list)) {
            return true;
        }
        String[] strArr = new String[]{","};
        // Items are compared whole, with no trimming. For example, "a, b" matches "a" and " b" but
        // not "b".
        for (Object item : StringsKt.split(list, strArr, false, 0)) {
            if (Intrinsics.areEqual(value, item)) {
                return false;
            }
        }
        return true;
    }
}
