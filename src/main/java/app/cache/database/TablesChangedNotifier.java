/*
 * Runnable that delivers one tables-changed event to a single listener. The raw Set is passed
 * through as given: the manager hands the same set instance to the notifier of every listener for
 * that event.
 */
package app.cache.database;

import com.netease.android.zennorio.db.AbstractDataBase;

import java.util.Set;

public final class TablesChangedNotifier implements Runnable {

    public final DatabaseListener listener;
    public final AbstractDataBase database;
    public final Set tables;

    public TablesChangedNotifier(DatabaseListener listener, AbstractDataBase database, Set tables) {
        this.listener = listener;
        this.database = database;
        this.tables = tables;
    }

    @Override
    public final void run() {
        listener.onTablesChanged(database, tables);
    }
}
