package app.zennorio.config;

import java.util.List;

public final class GroupListUpdater implements Runnable {
    public GroupListUpdater(List groups, String group) {
        this.groups = groups;
        this.group = group;
    }

    public final List groups;
    public final String group;

    @Override
    public final void run() {
        // The list is cleared before the check, so a null or empty group leaves it empty.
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
            List<String> lst = (List<String>) r.n.j.r(group, new String[]{",", "，"}, false, 0, 6);
            for (String item : lst) {
                groups.add(item);
            }
        }
    }
}
