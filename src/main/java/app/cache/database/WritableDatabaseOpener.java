/*
 * Runnable that asks the cache database's open helper for a writable database, but only while the
 * database's opened flag is set. Otherwise it returns without touching the helper.
 */
package app.cache.database;

import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.netease.android.zennorio.db.CacheDataBase;

/**
 * 数据库已打开时获取可写数据库
 */
public final class WritableDatabaseOpener implements Runnable {

    public final CacheDataBase database;

    public WritableDatabaseOpener(CacheDataBase database) {
        this.database = database;
    }

    @Override
    public final void run() {
        if(!database.opened) {
            return;
        }
        SupportSQLiteOpenHelper openHelper = database.getOpenHelper();
        // The returned database is discarded. The call is made only for its side effect of opening
        // or reusing the connection.
        openHelper.getWritableDatabase();
    }
}
