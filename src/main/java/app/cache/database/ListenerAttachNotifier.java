/*
 * Runnable that replays an opened event for an already open database to a newly added listener.
 * addListener posts one of these for each database in the open set.
 */
package app.cache.database;

import com.netease.android.zennorio.db.AbstractDataBase;

public final class ListenerAttachNotifier implements Runnable {
    public final AbstractDataBase database;
    public final DatabaseListener listener;

    /**
     * The database argument comes first here, unlike in the other notifiers, which take the
     * listener first.
     */
    public ListenerAttachNotifier(AbstractDataBase database, DatabaseListener listener) {
        this.database = database;
        this.listener = listener;
    }

    @Override
    public final void run() {
        listener.onDatabaseOpened(database);
    }
}
