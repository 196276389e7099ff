/*
 * Schema step from version 5 to 6 that removes the table_fts_contact search table added in 4 to 5.
 * It drops the four room_fts_content_sync triggers first and the table last. IF EXISTS keeps each
 * drop from failing when the object is absent.
 */
package app.cache.database.migration;

import androidx.sqlite.db.SupportSQLiteDatabase;

public final class Migration5To6 extends VersionMigration {
    public static final Migration5To6 instance = new Migration5To6();

    public Migration5To6() {
        super(5, 6);
    }

    @Override
    public void migrateSchema(SupportSQLiteDatabase database) {
        database.execSQL("DROP TRIGGER IF EXISTS `room_fts_content_sync_table_fts_contact_BEFORE_UPDATE`");
        database.execSQL("DROP TRIGGER IF EXISTS `room_fts_content_sync_table_fts_contact_BEFORE_DELETE`");
        database.execSQL("DROP TRIGGER IF EXISTS `room_fts_content_sync_table_fts_contact_AFTER_UPDATE`");
        database.execSQL("DROP TRIGGER IF EXISTS `room_fts_content_sync_table_fts_contact_AFTER_INSERT`");
        database.execSQL("DROP TABLE IF EXISTS `table_fts_contact`");
    }
}
