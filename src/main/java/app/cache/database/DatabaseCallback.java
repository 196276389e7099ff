/*
 * Room lifecycle callback that logs creation, opening and destructive migration of the cache
 * database. On open it reads CacheDataBase.instance and, when that is set, posts a
 * DatabaseOpenTask to the main handler. The manager then records the database and notifies
 * listeners on the main thread.
 */
package app.cache.database;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.netease.android.cloudgame.application.CGApp;
import com.netease.android.zennorio.db.CacheDataBase;

import app.xlog.NcgLog;

public final class DatabaseCallback extends RoomDatabase.Callback {

    @Override
    public void onCreate(@NonNull SupportSQLiteDatabase db) {
        super.onCreate(db);
        NcgLog.infoTagged("CacheDataBase", "onCreate " + db.getPath());
    }

    @Override
    public void onOpen(@NonNull SupportSQLiteDatabase db) {
        super.onOpen(db);
        NcgLog.infoTagged("CacheDataBase", "onOpen " + db.getPath() + " " + CacheDataBase.instance);

        CacheDataBase ins = CacheDataBase.instance;
        // If instance is still null when Room opens the database, no opened event is sent for this
        // open.
        if (ins != null) {
            CGApp.getMainHandler().post(new DatabaseOpenTask(ins));
        }
    }

    @Override
    public void onDestructiveMigration(@NonNull SupportSQLiteDatabase db) {
        super.onDestructiveMigration(db);
        NcgLog.infoTagged("CacheDataBase", "onDestructiveMigration " + db.getPath());
    }
}
