/*
 * Fans cache database events out to registered listeners on the main thread. onTablesChanged,
 * onDatabaseOpened and onDatabaseClosed each log, then post one notifier Runnable per listener to
 * the main handler while holding the listeners lock. openDatabases remembers databases that have
 * opened and not yet closed, so addListener can replay an opened event to a listener that
 * registers late. Listener code runs later on the main thread, outside the lock.
 */
package app.cache.database;

import com.netease.android.cloudgame.application.CGApp;
import com.netease.android.zennorio.db.AbstractDataBase;

import app.xlog.NcgLog;

import java.util.HashSet;
import java.util.Set;

/**
 * 仅供本地Database 消息监听使用
 */
public final class CacheDatabaseManager implements DatabaseListener {

    public static final CacheDatabaseManager instance = new CacheDatabaseManager();
    /**
     * This is a HashSet, so registering the same listener twice keeps one entry, and that listener
     * is notified once per event.
     */
    public static final HashSet<DatabaseListener> listeners = new HashSet<DatabaseListener>();
    /**
     * Within this class it is changed and read only while the listeners monitor is held, not its
     * own monitor, so both sets share one lock.
     */
    public static final HashSet<AbstractDataBase> openDatabases = new HashSet<AbstractDataBase>();


    @Override
    public void onTablesChanged(final AbstractDataBase database, final Set<String> tables) {
        NcgLog.infoTagged("DataBaseManager", "tables " + tables + " changed, dataBase [cache]");
        synchronized (listeners) {
            for (final DatabaseListener listener : listeners) {
                CGApp.getMainHandler().post(new TablesChangedNotifier(listener, database, tables));
            }
        }
    }

    public final void addListener(DatabaseListener callback) {
        synchronized (listeners) {
            listeners.add(callback);
            if (!openDatabases.isEmpty()) {
                for (final AbstractDataBase database : openDatabases) {
                    CGApp.getMainHandler().post(new ListenerAttachNotifier(database, callback));
                }
            }
        }
    }

    @Override
    public void onDatabaseClosed(final AbstractDataBase database) {
        NcgLog.infoTagged("DataBaseManager", "dataBase [cache] closed");
        synchronized (listeners) {
            openDatabases.remove(database);
            for (final DatabaseListener listener : listeners) {
                CGApp.getMainHandler().post(new DatabaseClosedNotifier(listener, database));
            }
        }
    }

    @Override
    public void onDatabaseOpened(final AbstractDataBase database) {
        NcgLog.infoTagged("DataBaseManager", "dataBase [cache] open");
        synchronized (listeners) {
            openDatabases.add(database);
            for (final DatabaseListener listener : listeners) {
                CGApp.getMainHandler().post(new DatabaseOpenedNotifier(listener, database));
            }
        }
    }
}
