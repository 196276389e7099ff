/*
 * Supplies extra key-value pairs for the crash info; a null map is skipped.
 */
package app.zennorio.strictmode;

import java.util.Map;

public interface CrashInfoProvider {
    Map<String, Object> getExtraInfo();
}
