/*
 * Runnable that reports a cache database as opened to CacheDatabaseManager, which adds it to the
 * open set and notifies every listener.
 */
package app.cache.database;

import com.netease.android.zennorio.db.CacheDataBase;

/**
 * 数据库打开通知
 */
public final class DatabaseOpenTask implements Runnable {

    public final CacheDataBase database;

    public DatabaseOpenTask(CacheDataBase database) {
        this.database = database;
    }

    @Override
    public final void run() {
        CacheDatabaseManager.instance.onDatabaseOpened(database);
    }
}
