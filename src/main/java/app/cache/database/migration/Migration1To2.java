/*
 * Schema step from version 1 to 2 that adds two tables and their indexes.
 * table_account_push_notify gets a unique index on msg_id and a plain index on msg_local_flag.
 * table_account_contact gets unique indexes on user_id and on yunxin_acc_id. Every statement uses
 * IF NOT EXISTS, so it does not fail where these objects already exist.
 */
package app.cache.database.migration;

import androidx.sqlite.db.SupportSQLiteDatabase;

public final class Migration1To2 extends VersionMigration {
    public static final Migration1To2 instance = new Migration1To2();

    public Migration1To2() {
        super(1, 2);
    }

    @Override
    public void migrateSchema(SupportSQLiteDatabase database) {
        database.execSQL("CREATE TABLE IF NOT EXISTS `table_account_push_notify` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `msg_id` TEXT, `msg_content` TEXT, `msg_time` INTEGER, `msg_local_flag` INTEGER NOT NULL)");
        database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_table_account_push_notify_msg_id` ON `table_account_push_notify` (`msg_id`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_table_account_push_notify_msg_local_flag` ON `table_account_push_notify` (`msg_local_flag`)" );
        database.execSQL("CREATE TABLE IF NOT EXISTS `table_account_contact` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `user_id` TEXT, `yunxin_acc_id` TEXT, `nick_name` TEXT, `avatar` TEXT)");
        // SQLite treats NULLs as distinct in a unique index, so several contacts with a null
        // user_id can still coexist.
        database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_table_account_contact_user_id` ON `table_account_contact` (`user_id`)");
        database.execSQL(("CREATE UNIQUE INDEX IF NOT EXISTS `index_table_account_contact_yunxin_acc_id` ON `table_account_contact` (`yunxin_acc_id`)"));
    }
}
