/*
 * Runnable that delivers one opened event to a single listener. CacheDatabaseManager posts one per
 * registered listener to the main handler when a database opens.
 */
package app.cache.database;

import com.netease.android.zennorio.db.AbstractDataBase;

public final class DatabaseOpenedNotifier implements Runnable {

    public final DatabaseListener listener;
    public final AbstractDataBase database;

    public DatabaseOpenedNotifier(DatabaseListener listener, AbstractDataBase database) {
        this.listener = listener;
        this.database = database;
    }

    @Override
    public final void run() {
        listener.onDatabaseOpened(database);
    }
}
