/*
 * Runnable that delivers one closed event to a single listener. CacheDatabaseManager posts one of
 * these per listener to the main handler, so the call runs on the main thread.
 */
package app.cache.database;

import com.netease.android.zennorio.db.AbstractDataBase;

public final class DatabaseClosedNotifier implements Runnable {

    public final DatabaseListener listener;
    public final AbstractDataBase database;

    public DatabaseClosedNotifier(DatabaseListener listener, AbstractDataBase database) {
        this.listener = listener;
        this.database = database;
    }

    @Override
    public final void run() {
        listener.onDatabaseClosed(database);
    }
}
