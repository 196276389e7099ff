/*
 * Base class for the cache database's Room migrations. Subclasses pass their start and end
 * versions and implement migrateSchema; migrate logs the step and then calls migrateSchema. When
 * the two versions are equal it logs a warning and returns without touching the schema.
 */
package app.cache.database.migration;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import app.xlog.NcgLog;

public abstract class VersionMigration extends Migration {

    /**
     * These copy the version numbers given to Room's Migration and are kept for the log lines in
     * migrate.
     */
    public final int startVersion;
    public final int endVersion;

    public VersionMigration(int startVersion, int endVersion) {
        super(startVersion, endVersion);
        this.startVersion = startVersion;
        this.endVersion = endVersion;

    }

    /**
     * 进行数据库表结构迁移
     *
     * @param database 待迁移的数据库
     */
    public abstract void migrateSchema(SupportSQLiteDatabase database);

    /**
     * 迁移数据库
     */
    @Override
    public void migrate(@NonNull SupportSQLiteDatabase database) {
        NcgLog.infoTagged("Migrations", "try to migrate db " + database.getPath() + ", from " + startVersion + ", to " + endVersion + " ");
        // Migration3To4, for example, passes 3 and 4 and goes on past this check. A subclass
        // passing the same number twice would return here.
        if (startVersion == endVersion) {
            NcgLog.warnTagged("Migrations", "No Need to Migrate!");
            return;
        }

        NcgLog.infoTagged("Migrations", "do migrate from " + startVersion + " to " + endVersion);
        // An exception from migrateSchema is logged with its stack and rethrown, so the
        // migration fails.
        try {
            migrateSchema(database);
        } catch (Exception e) {
            NcgLog.errorWithStack("Migrations", e);
            throw e;
        }
    }
}
