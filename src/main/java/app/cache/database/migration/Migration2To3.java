/*
 * Schema step from version 2 to 3. It adds a nullable avatar_frame_url text column to
 * table_account_contact, and existing rows read NULL there.
 */
package app.cache.database.migration;

import androidx.sqlite.db.SupportSQLiteDatabase;

public final class Migration2To3 extends VersionMigration {
    public static final Migration2To3 instance = new Migration2To3();

    public Migration2To3() {
        super(2, 3);
    }

    @Override
    public void migrateSchema(SupportSQLiteDatabase database) {
        database.execSQL("ALTER TABLE `table_account_contact` ADD `avatar_frame_url` TEXT");
    }
}
