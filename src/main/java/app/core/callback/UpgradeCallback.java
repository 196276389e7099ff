/*
 * Callback for reporting analytics actions: a bare action, an action with parameters, or one
 * tagged with a ReportLevel.
 */
package app.core.callback;

import com.netease.android.cloudgame.enhance.analysis.ReportLevel;

import java.util.Map;

public interface UpgradeCallback {
    void reportAction(String action);

    void reportWithParams(String action, Map<String, ? extends Object> map);

    void reportBehaviorInternal(ReportLevel level, String action, Map<String, ? extends Object> map);
}
