/*
 * Schema step from version 4 to 5. It adds two columns and their indexes to table_account_contact,
 * builds an FTS4 search table over that table, and creates table_group_sys_notice with four
 * indexes. Each column is added before its index, and the FTS table is created before its rebuild.
 */
package app.cache.database.migration;

import androidx.sqlite.db.SupportSQLiteDatabase;

public final class Migration4To5 extends VersionMigration {
    public static final Migration4To5 instance = new Migration4To5();

    public Migration4To5() {
        super(4, 5);
    }

    @Override
    public void migrateSchema(SupportSQLiteDatabase database) {
        database.execSQL("ALTER TABLE `table_account_contact` ADD `nick_pinyin` TEXT");
        // SQLite accepts NOT NULL on an added column only together with a non-null default, so
        // existing contacts get relation 0.
        database.execSQL("ALTER TABLE `table_account_contact` ADD `relation` INTEGER NOT NULL DEFAULT 0");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_table_account_contact_nick_pinyin` ON `table_account_contact` (`nick_pinyin`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_table_account_contact_relation` ON `table_account_contact` (`relation`)");
        // The FTS table uses external content. It stores only the full-text index and reads column
        // values from table_account_contact. The notindexed columns are kept but are not
        // searchable.
        database.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS `table_fts_contact` USING FTS4(`user_id` TEXT, `yunxin_acc_id` TEXT, `nick_name` TEXT, content=`table_account_contact`, notindexed=`user_id`, notindexed=`yunxin_acc_id`)");
        // The 'rebuild' command fills the full-text index from the contact rows already present.
        // Without it, those rows would not match any search.
        database.execSQL("INSERT INTO `table_fts_contact`(`table_fts_contact`) VALUES ('rebuild')");

        database.execSQL("CREATE TABLE IF NOT EXISTS `table_group_sys_notice` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `notice_type` INTEGER NOT NULL, `invitor_id` TEXT, `invitor_name` TEXT, `invited_id` TEXT, `invited_name` TEXT, `operator_id` TEXT, `operator_icon` TEXT, `operator_name` TEXT, `notice_msg` TEXT, `tid` TEXT, `notice_time` INTEGER NOT NULL, `notice_uuid` TEXT, `processed` INTEGER NOT NULL)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_table_group_sys_notice_id` ON `table_group_sys_notice` (`id`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_table_group_sys_notice_tid` ON `table_group_sys_notice` (`tid`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_table_group_sys_notice_notice_time` ON `table_group_sys_notice` (`notice_time`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_table_group_sys_notice_notice_uuid` ON `table_group_sys_notice` (`notice_uuid`)");
    }
}
