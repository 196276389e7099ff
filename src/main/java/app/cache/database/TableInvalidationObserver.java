/*
 * Room invalidation observer that watches the given table names on one cache database. When Room
 * reports invalidated tables, it posts a task to the main handler that hands the database and the
 * set to CacheDatabaseManager. The manager then posts a further task per listener, so listeners
 * hear of the change two main-thread hops later.
 */
package app.cache.database;

import androidx.annotation.NonNull;
import androidx.room.InvalidationTracker;

import com.netease.android.cloudgame.application.CGApp;
import com.netease.android.zennorio.db.CacheDataBase;

import java.util.Set;

public final class TableInvalidationObserver extends InvalidationTracker.Observer {

    public final CacheDataBase database;

    @Override
    public void onInvalidated(@NonNull final Set<String> tables) {
        CGApp.getMainHandler().post(new Runnable() {
            @Override
            public final void run() {
                CacheDatabaseManager.instance.onTablesChanged(database, tables);
            }
        });
    }

    public TableInvalidationObserver(CacheDataBase database, String[] tables) {
        super(tables);
        this.database = database;
    }
}
