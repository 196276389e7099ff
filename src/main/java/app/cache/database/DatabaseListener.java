/*
 * Callback contract for cache database events. The UiThread annotations match how
 * CacheDatabaseManager delivers them, by posting each call to the main handler. The tables set
 * holds the names of the changed tables.
 */
package app.cache.database;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

import com.netease.android.zennorio.db.AbstractDataBase;

import java.util.Set;

public interface DatabaseListener {


    /**
     * 表发生修改时的通知
     */
    @UiThread
    void onTablesChanged(AbstractDataBase database, @NonNull Set<String> tables);

    /**
     * 数据库关闭释放时的回调
     */
    @UiThread
    void onDatabaseClosed(AbstractDataBase database);

    /**
     * 数据库打开的回调
     */
    @UiThread
    void onDatabaseOpened(AbstractDataBase database);
}
