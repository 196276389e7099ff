/*
 * Runnable that reports a cache database as closed to CacheDatabaseManager, which drops it from
 * the open set and notifies every listener.
 */
package app.cache.database;

import com.netease.android.zennorio.db.CacheDataBase;

/**
 * 数据库关闭通知
 */
public final class DatabaseCloseTask implements Runnable {

    public final CacheDataBase database;

    public DatabaseCloseTask(CacheDataBase database) {
        this.database = database;
    }

    @Override
    public final void run() {
        CacheDatabaseManager.instance.onDatabaseClosed(database);
    }
}
