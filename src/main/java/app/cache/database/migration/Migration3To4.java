/*
 * Schema step from version 3 to 4 that creates table_livegame_vote_status, keyed by vote_id, with
 * an index on update_time. IF NOT EXISTS lets it run where the table already exists.
 */
package app.cache.database.migration;

import androidx.sqlite.db.SupportSQLiteDatabase;

public final class Migration3To4 extends VersionMigration {
    public static final Migration3To4 instance = new Migration3To4();

    public Migration3To4() {
        super(3, 4);
    }

    @Override
    public void migrateSchema(SupportSQLiteDatabase database) {
        database.execSQL("CREATE TABLE IF NOT EXISTS `table_livegame_vote_status` (`vote_id` TEXT NOT NULL, `status_flag` INTEGER NOT NULL, `update_time` INTEGER NOT NULL, PRIMARY KEY(`vote_id`))");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_table_livegame_vote_status_update_time` ON `table_livegame_vote_status` (`update_time`)");
    }
}
