/*
 * Refills a shared list from a comma-separated string, clearing it first, so null or empty input
 * leaves the list empty. CustomizeSettingsConfig.updateGroupList runs it on the UI thread.
 */
package app.zennorio.config;

import java.util.List;

import kotlin.text.StringsKt;

public final class GroupListUpdater implements Runnable {
    public GroupListUpdater(List groups, String group) {
        this.groups = groups;
        this.group = group;
    }

    public final List groups;
    public final String group;

    @Override
    public final void run() {
        groups.clear();
        boolean isEmpty = true;
        String grp = group;
        if (grp != null) {
            if (grp.length() != 0) {
                isEmpty = false;
            }
        }
        if (!isEmpty) {
            // split on both ASCII and full-width commas
            List<String> lst = (List<String>) StringsKt.split(group, new String[]{",", "，"}, false, 0);
            for (String item : lst) {
                groups.add(item);
            }
        }
    }
}
