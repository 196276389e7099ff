/*
 * Schema step from version 7 to 8 that adds nickname_color and update_time to
 * table_account_contact. Both are NOT NULL with default 0, so existing rows read 0 for each.
 */
package app.cache.database.migration;

import androidx.sqlite.db.SupportSQLiteDatabase;

public final class Migration7To8 extends VersionMigration {
    public static final Migration7To8 instance = new Migration7To8();

    public Migration7To8() {
        super(7, 8);
    }

    @Override
    public void migrateSchema(SupportSQLiteDatabase database) {
        database.execSQL("ALTER TABLE `table_account_contact` ADD `nickname_color` INTEGER NOT NULL DEFAULT 0");
        database.execSQL("ALTER TABLE `table_account_contact` ADD `update_time` INTEGER NOT NULL DEFAULT 0");
    }
}
