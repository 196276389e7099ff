/*
 * Defines the per-user Room cache database at version 8, holding account key-values, live-game
 * requests and votes, push notices, contacts, group notices and game configs. create builds it in
 * a folder named after the user id and applies the given migrations. When no migration fits, it
 * wipes the data instead. It then marks the database opened and registers an observer on four of
 * its tables.
 */
package com.netease.android.zennorio.db;

import android.content.Context;
import android.text.TextUtils;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.netease.android.cloudgame.application.CGApp;
import com.netease.android.zennorio.db.model.Contact;

import app.account.dao.AccountDatabase;
import app.cache.database.DatabaseCallback;
import app.cache.database.TableInvalidationObserver;
import app.data.entity.AccountKeyValue;
import app.data.entity.AccountPushNotify;
import app.data.entity.GameConfig;
import app.data.entity.GroupSysNotice;
import app.data.entity.LiveGameControlRequest;
import app.data.entity.LiveGameVoteStatus;
import app.cache.database.migration.VersionMigration;
import app.core.executor.DbExecutors;
import app.gaming.dao.GameConfigDaoProvider;
import app.xlog.NcgLog;

import java.io.File;

@Database(
        entities = {
                AccountKeyValue.class,
                LiveGameControlRequest.class,
                AccountPushNotify.class,
                Contact.class,
                LiveGameVoteStatus.class,
                GroupSysNotice.class,
                GameConfig.class
        },
        /*不导出数据库schema*/
        exportSchema = false,
        /*数据库版本*/
        version = 8
)
public abstract class CacheDataBase extends AbstractDataBase implements AccountDatabase, GameConfigDaoProvider{

    // create never assigns this field; it returns a new database on each call.
    public static CacheDataBase instance;


    /*创建数据库:传递当前的版本需要进行数据迁移的数组*/
    public static final CacheDataBase create(Context context, String userId, VersionMigration[] migrations) {

        // A null or empty id throws AssertionError, which is an Error that catch (Exception)
        // blocks do not catch.
        if (TextUtils.isEmpty(userId)) {
            throw new AssertionError("UserId is null or empty!");
        }

        /*数据库路径: <用户数据库目录>/cache.db*/
        File databasePath = CGApp.getApplication().getDatabasePath(userId);
        // For userId "42" this is the absolute path of the app's databases/42 folder plus
        // "/cache.db", so each user gets a separate file.
        String dbName = new File(databasePath.getAbsolutePath()).getAbsolutePath() + '/' + "cache" + ".db";

        // Using the application context keeps the database from holding on to the caller's
        // activity.
        RoomDatabase.Builder<CacheDataBase> rb=   Room.databaseBuilder(context.getApplicationContext(), CacheDataBase.class, dbName);

        /*设置数据库的回调*/
        rb.addCallback(new DatabaseCallback());
        /*允许在主线程进行数据库查询操作*/
        rb.allowMainThreadQueries();
        /*设置事务执行器*/
        rb.setTransactionExecutor(DbExecutors.transactionExecutor);
        /*设置数据库的迁移操作*/
        rb.addMigrations(migrations);
        /*迁移失败或降级时重建数据库,会删除之前的数据*/
        rb.fallbackToDestructiveMigrationOnDowngrade();
        // Any version change, upward or downward, that has no matching migration drops and
        // recreates all tables instead of failing.
        rb.fallbackToDestructiveMigration();


        CacheDataBase database = rb.build();

        /*创建成功后,将open的属性设置为true*/
        database.opened = true;

        NcgLog.infoTagged("CacheDataBase" , "create cacheDBPath: " + dbName +" ," +
                "userId:" + userId +" ," +
                "instance:" + database);

        /*监听以下表的变化*/
        database.getInvalidationTracker().addObserver(new TableInvalidationObserver(database, new String[]{
                "table_account_kv",
                "table_livegame_control_request",
                "table_account_push_notify",
                "table_account_contact",
        }));




        return database;
    }







}
