/*
 * Tests the per-user cache database through the account flow: signing in with a saved session
 * opens a database under the user's database directory, signing out closes it, and an older file
 * is upgraded when it is opened. setUp starts the test back end and registers a listener on the
 * database manager that records opened, closed and table-change events into a shared list, which
 * the tests poll with TestBackend.await. The migration test builds a file at each version with a
 * raw SQLite open helper whose upgrade callback runs the app's migration steps in order. After
 * each step it checks that rows written at earlier versions are still there.
 */
package app.cache.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.database.Cursor;
import android.os.Bundle;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

import com.netease.android.cloud.push.PushService;
import com.netease.android.cloudgame.application.CGApp;
import com.netease.android.zennorio.db.AbstractDataBase;
import com.netease.android.zennorio.db.CacheDataBase;

import app.cache.database.migration.Migration1To2;
import app.cache.database.migration.Migration2To3;
import app.cache.database.migration.Migration3To4;
import app.cache.database.migration.Migration4To5;
import app.cache.database.migration.Migration5To6;
import app.cache.database.migration.Migration6To7;
import app.cache.database.migration.Migration7To8;
import app.cache.database.migration.VersionMigration;
import app.data.entity.AccountKeyValue;
import app.network.TestBackend;
import app.service.ServiceLocator;
import app.service.api.AccountService;
import app.session.SessionManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/** The per-user cache database: opened on sign-in, closed on sign-out, migrated from old files. */
@RunWith(RobolectricTestRunner.class)
public class CacheDatabaseTest {
    /**
     * Migration steps indexed by starting version minus one: STEPS[0] moves version 1 to 2 and
     * STEPS[6] moves 7 to 8, so an upgrade from version v uses STEPS[v - 1]. Seven steps cover
     * versions 1 through 8.
     */
    private static final VersionMigration[] STEPS = {Migration1To2.instance, Migration2To3.instance, Migration3To4.instance,
            Migration4To5.instance, Migration5To6.instance, Migration6To7.instance, Migration7To8.instance};

    /**
     * Filled by the listener registered in setUp and read by await conditions; JUnit makes a new
     * test instance per method, so each test starts with an empty list.
     */
    private final List<String> events = new ArrayList<>();
    private AccountService account;

    @Before
    public void setUp() {
        TestBackend.server();
        TestBackend.bindPushService();
        account = ServiceLocator.get(AccountService.class);
        // The listener goes on the shared manager rather than on one database, so it hears every
        // database the sign-ins open; a table change is recorded with the Set's text, e.g.
        // "changed [table_account_kv]".
        CacheDatabaseManager.instance.addListener(new DatabaseListener() {
            @Override
            public void onTablesChanged(AbstractDataBase database, Set<String> tables) {
                events.add("changed " + tables);
            }

            @Override
            public void onDatabaseClosed(AbstractDataBase database) {
                events.add("closed");
            }

            @Override
            public void onDatabaseOpened(AbstractDataBase database) {
                events.add("opened");
            }
        });
    }

    @After
    public void tearDown() {
        // The database instance outlives the test's Application: sign out as the app does.
        account.logout();
    }

    /**
     * Signs in by saving a session bundle with UID and TOKEN keys and flushing the account
     * service; the token is derived from the uid, so "u-db" gives "t-u-db".
     */
    private CacheDataBase signIn(String uid) {
        Bundle session = new Bundle();
        session.putString("UID", uid);
        session.putString("TOKEN", "t-" + uid);
        SessionManager.getInstance().saveSession(session);
        // CacheDataBase.instance is read right after flush, so the assertion below expects the
        // database for this user to be set once flush returns.
        account.flush();
        CacheDataBase database = CacheDataBase.instance;
        assertNotNull(database);
        return database;
    }

    @Test
    public void rowWrittenThroughDaoSurvivesSignOutAndSignIn() {
        CacheDataBase first = signIn("u-db");
        first.accountDao().insert(new AccountKeyValue("greeting", "hello"));
        // Both the open and the insert's table change arrive through the listener, so the test
        // waits for both before signing out.
        TestBackend.await(() -> events.contains("opened") && events.contains("changed [table_account_kv]"));
        account.logout();
        TestBackend.await(() -> events.contains("closed"));
        // The old database object stays closed; the next sign-in must yield a different instance,
        // which assertNotSame checks.
        assertFalse(first.isOpen());

        CacheDataBase second = signIn("u-db");
        assertNotSame(first, second);
        // Reading the row through the second instance shows it was written to the file and not
        // held only by the first instance.
        assertEquals("hello", second.accountDao().findByKey("greeting").accountValue);
        // The file sits at the database path named by the user id, with cache.db inside it.
        assertTrue(new File(CGApp.getApplication().getDatabasePath("u-db"), "cache.db").exists());
    }

    @Test
    public void versionOneFileMigratesToEightOnSignIn() throws Exception {
        // Uses the same path layout as the sign-in for user u-old, so signing in opens this file.
        File file = new File(CGApp.getApplication().getDatabasePath("u-old"), "cache.db");
        file.getParentFile().mkdirs();
        // On a missing file the first getWritableDatabase at version 1 runs onCreate, so the row
        // is written into the version-1 schema before the app ever sees the file.
        SupportSQLiteDatabase old = open(file, 1).getWritableDatabase();
        old.execSQL("INSERT INTO table_account_kv (account_key, account_value) VALUES (?, ?)", new Object[]{"greeting", "from v1"});
        old.close();

        CacheDataBase database = signIn("u-old");
        assertEquals("from v1", database.accountDao().findByKey("greeting").accountValue);
        // Sign-in takes the file through all seven steps, so its user version reads 8.
        assertEquals(8, database.getOpenHelper().getWritableDatabase().getVersion());
        // table_game_config is not among the tables onCreate makes, so saving through its DAO and
        // counting the row shows the migrations created it.
        database.getGameConfigDao().saveConfirmDetail("g1", "ask");
        assertEquals(1, count(database.getOpenHelper().getWritableDatabase(), "table_game_config WHERE confirm_detail = ?", "ask"));
    }

    @Test
    public void eachMigrationStepKeepsTheRowsOfTheVersionBefore() {
        // One file is reused across the loop; each iteration reopens it one version higher, so the
        // helper upgrades it by exactly one step.
        File file = new File(CGApp.getApplication().getCacheDir(), "steps.db");
        // One row per version, written with the columns that version has; checked after every later step.
        String[][] rows = {
                {"table_account_kv (account_key, account_value) VALUES (?, ?)", "k1", "v1", "account_key", "k1"},
                {"table_account_contact (user_id, nick_name) VALUES (?, ?)", "c2", "n2", "user_id", "c2"},
                {"table_account_contact (user_id, avatar_frame_url) VALUES (?, ?)", "c3", "f3", "avatar_frame_url", "f3"},
                {"table_livegame_vote_status (vote_id, status_flag, update_time) VALUES (?, 1, ?)", "v4", "4", "vote_id", "v4"},
                {"table_group_sys_notice (notice_uuid, notice_type, notice_time, processed) VALUES (?, 1, ?, 0)", "n5", "5", "notice_uuid", "n5"},
                {"table_account_contact (user_id, nick_pinyin, relation) VALUES (?, ?, 1)", "c6", "p6", "nick_pinyin", "p6"},
                {"table_game_config (game_code, confirm_detail) VALUES (?, ?)", "g7", "d7", "game_code", "g7"},
                {"table_account_contact (user_id, nickname_color, update_time) VALUES (?, 3, ?)", "c8", "8", "user_id", "c8"},
        };
        // Each row holds the INSERT target with its columns, the two bound values, then a column
        // and value to count by. At version v the file is created (v = 1) or upgraded from v - 1,
        // row v is inserted, and rows 1..v must each count exactly 1; e.g. at version 3, row 1 is
        // checked with table_account_kv WHERE account_key = ? bound to "k1".
        for (int version = 1; version <= 8; version++) {
            SupportSQLiteOpenHelper helper = open(file, version);
            SupportSQLiteDatabase db = helper.getWritableDatabase();
            String[] row = rows[version - 1];
            db.execSQL("INSERT INTO " + row[0], new Object[]{row[1], row[2]});
            for (int i = 0; i < version; i++) {
                // The table name is the text before the first space of the INSERT target, e.g.
                // "table_account_contact" from "table_account_contact (user_id, nick_name) VALUES
                // (?, ?)".
                String table = rows[i][0].substring(0, rows[i][0].indexOf(' '));
                // The message names the version and row, so a failure shows which step lost which
                // row.
                assertEquals("version " + version + " row " + (i + 1), 1, count(db, table + " WHERE " + rows[i][3] + " = ?", rows[i][4]));
            }
            // Closing releases the file before the next iteration opens and upgrades it.
            helper.close();
        }
    }

    // The file at the given version: made as version 1 had it, then moved up by the app's migrations.
    private static SupportSQLiteOpenHelper open(File file, int version) {
        // The helper opens lazily: onCreate or onUpgrade runs on the first getWritableDatabase
        // call, not when it is built here.
        return new FrameworkSQLiteOpenHelperFactory().create(SupportSQLiteOpenHelper.Configuration.builder(CGApp.getApplication())
                .name(file.getAbsolutePath())
                .callback(new SupportSQLiteOpenHelper.Callback(version) {
                    @Override
                    public void onCreate(SupportSQLiteDatabase db) {
                        // Creates only the version-1 tables; each test first opens the file at
                        // version 1, so later tables come from onUpgrade, since a new file opened
                        // directly at a higher version would get onCreate alone.
                        db.execSQL("CREATE TABLE IF NOT EXISTS `table_account_kv` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `account_key` TEXT, `account_value` TEXT)");
                        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_table_account_kv_account_key` ON `table_account_kv` (`account_key`)");
                        db.execSQL("CREATE TABLE IF NOT EXISTS `table_livegame_control_request` (`user_name` TEXT, `time_stamp` INTEGER NOT NULL, `user_id` TEXT NOT NULL, `room_id` TEXT NOT NULL, PRIMARY KEY(`user_id`, `room_id`))");
                        db.execSQL("CREATE INDEX IF NOT EXISTS `index_table_livegame_control_request_time_stamp` ON `table_livegame_control_request` (`time_stamp`)");
                    }

                    @Override
                    public void onUpgrade(SupportSQLiteDatabase db, int oldVersion, int newVersion) {
                        // Runs one step per version in between, in order; upgrading from 3 to 5
                        // calls STEPS[2] and then STEPS[3].
                        for (int v = oldVersion; v < newVersion; v++) {
                            STEPS[v - 1].migrate(db);
                        }
                    }
                }).build());
    }

    /**
     * Prefixes the fragment with SELECT count(*) FROM, so from carries the table and a WHERE
     * clause with one placeholder, bound to arg. count(*) returns exactly one row, so moveToFirst
     * needs no check; try-with-resources closes the cursor.
     */
    private static int count(SupportSQLiteDatabase db, String from, String arg) {
        try (Cursor cursor = db.query("SELECT count(*) FROM " + from, new Object[]{arg})) {
            cursor.moveToFirst();
            return cursor.getInt(0);
        }
    }
}
