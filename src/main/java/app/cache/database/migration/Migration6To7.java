/*
 * Schema step from version 6 to 7 that creates table_game_config. Rows are keyed by the non-null
 * game_code and have a nullable confirm_detail text column.
 */
package app.cache.database.migration;

import androidx.sqlite.db.SupportSQLiteDatabase;

public final class Migration6To7 extends VersionMigration {
    public static final Migration6To7 instance = new Migration6To7();

    public Migration6To7() {
        super(6, 7);
    }

    @Override
    public void migrateSchema(SupportSQLiteDatabase database) {
        database.execSQL("CREATE TABLE IF NOT EXISTS `table_game_config` (`game_code` TEXT NOT NULL, `confirm_detail` TEXT, PRIMARY KEY(`game_code`))");
    }
}
