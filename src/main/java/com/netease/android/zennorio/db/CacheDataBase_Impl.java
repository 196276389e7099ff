/*
 * Implements the cache database on Room: it creates, migrates, checks and clears seven SQLite
 * tables and hands out lazily built DAOs bound to this instance. Room's builder calls
 * createOpenHelper and createInvalidationTracker when the database is built. The open helper then
 * runs the delegate's createAllTables, migration hooks, onValidateSchema and onOpen as SQLite
 * creates, upgrades or opens the file. onOpen stores the opened connection and starts the
 * invalidation tracker, and DAOs receive this instance and run their queries through it. The table
 * list is repeated in clearAllTables, createInvalidationTracker, createAllTables, dropAllTables
 * and onValidateSchema, and all five must change together.
 */
package com.netease.android.zennorio.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.account.dao.AccountKvDao;
import app.account.dao.AccountKvDaoImpl;
import app.account.dao.BaseDao;
import app.account.dao.PushNotifyDao;
import app.gaming.dao.GameConfigDao;
import app.gaming.dao.GameConfigDaoImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Concrete database whose DAO getters cache one instance each, using double-checked locking on
 * this object; all three getters share the same monitor, so a first call to one briefly blocks
 * first calls to the others.
 */
public final class CacheDataBase_Impl extends CacheDataBase {
  /**
   * Written under the lock and read without it on later calls; volatile makes a fully built DAO
   * visible to other threads that take the unlocked fast path.
   */
  public volatile AccountKvDao kvDao;

  /**
   * Returns the same AccountKvDaoImpl on every call after the first; the fast path skips locking
   * when the field is already set.
   */
  @Override
  public AccountKvDao accountDao() {
    if (kvDao != null) {
      return kvDao;
    } else {
      synchronized(this) {
        // Checked again inside the lock because another thread may have built the DAO between the
        // outer null check and entering the monitor; without this, two instances could be created
        // and callers could end up holding different ones.
        if(kvDao == null) {
          kvDao = new AccountKvDaoImpl(this);
        }
        return kvDao;
      }
    }
  }

  /**
   * Holds a PushNotifyDao under its BaseDao type, built lazily by the same volatile-plus-lock
   * scheme as kvDao.
   */
  public volatile BaseDao notifyDao;

  /**
   * Same double-checked pattern as accountDao; the declared return type is BaseDao even though the
   * instance constructed here is a PushNotifyDao.
   */
  @Override
  public BaseDao pushNotifyDao() {
    if (notifyDao != null) {
      return notifyDao;
    } else {
      synchronized(this) {
        if(notifyDao == null) {
          notifyDao = new PushNotifyDao(this);
        }
        return notifyDao;
      }
    }
  }

  /**
   * Lazily built GameConfigDaoImpl, following the same volatile-plus-lock scheme as the other DAO
   * fields.
   */
  public volatile GameConfigDao gameConfigDao;

  /**
   * Shares the monitor on this with the other getters; the second null check inside the block
   * keeps a single instance when two threads race on the first call.
   */
  @Override
  public GameConfigDao getGameConfigDao() {
    if (gameConfigDao != null) {
      return gameConfigDao;
    } else {
      synchronized(this) {
        if(gameConfigDao == null) {
          gameConfigDao = new GameConfigDaoImpl(this);
        }
        return gameConfigDao;
      }
    }
  }

  /**
   * Deletes every row from the seven entity tables in one transaction, then compacts the file;
   * room_master_table is not touched, so the stored schema identity survives and the next open
   * still matches.
   */
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread unless the builder allowed main-thread queries, since
    // the deletes, checkpoint and VACUUM below can take a long time.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Uses the database's own beginTransaction rather than the raw connection's, so the
      // invalidation tracker syncs its triggers and notifies observers of the cleared tables when
      // the transaction ends.
      super.beginTransaction();
      // A plain DELETE leaves SQLite's AUTOINCREMENT counters in sqlite_sequence intact, so ids in
      // the four autoincrement tables keep counting up from their previous maximum after a clear.
      _db.execSQL("DELETE FROM `table_account_kv`");
      _db.execSQL("DELETE FROM `table_livegame_control_request`");
      _db.execSQL("DELETE FROM `table_account_push_notify`");
      _db.execSQL("DELETE FROM `table_account_contact`");
      _db.execSQL("DELETE FROM `table_livegame_vote_status`");
      _db.execSQL("DELETE FROM `table_group_sys_notice`");
      _db.execSQL("DELETE FROM `table_game_config`");
      // Marks the deletes to be committed; if any DELETE above throws, this is skipped and
      // endTransaction rolls all of them back, so no table is left half cleared.
      super.setTransactionSuccessful();
    } finally {
      // Runs on both success and failure, so the transaction is closed before the file-level steps
      // that follow.
      super.endTransaction();
      // A full WAL checkpoint writes the logged pages back into the main file so VACUUM can shrink
      // it; the returned cursor is closed at once because only the side effect is wanted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so it is skipped when the caller already had
      // an outer transaction open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Registers the seven tables whose writes notify observers; both maps are empty because no table
   * has FTS shadow tables and no database view is declared. The tracker rejects an observer on a
   * table name not listed here.
   */
  @Override
  public InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "table_account_kv","table_livegame_control_request","table_account_push_notify","table_account_contact","table_livegame_vote_status","table_group_sys_notice","table_game_config");
  }

  /**
   * Builds the SQLite open helper whose callback creates, migrates, validates and opens the schema
   * at version 8; the helper itself comes from the factory in the configuration, so the builder
   * chooses the SQLite implementation.
   */
  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 8 is the schema version handed to SQLite; when the stored version differs,
    // RoomOpenHelper runs the configured migrations or, if destructive migration is allowed, calls
    // dropAllTables and then createAllTables.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(8) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Every statement uses IF NOT EXISTS, so rerunning this after a destructive drop does not
        // fail on objects that are already present.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `table_account_kv` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `account_key` TEXT, `account_value` TEXT)");
        // A unique index without NOT NULL on the column: SQLite treats NULLs as distinct in unique
        // indexes, so many rows may have a null account_key while each non-null key appears at
        // most once.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_table_account_kv_account_key` ON `table_account_kv` (`account_key`)");
        // Keyed by the pair user_id and room_id, so a user has at most one row per room but may
        // appear in several rooms; inserting the same pair again is a conflict.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `table_livegame_control_request` (`user_name` TEXT, `time_stamp` INTEGER NOT NULL, `user_id` TEXT NOT NULL, `room_id` TEXT NOT NULL, PRIMARY KEY(`user_id`, `room_id`))");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_table_livegame_control_request_time_stamp` ON `table_livegame_control_request` (`time_stamp`)");
        // msg_time has no NOT NULL and may be null, while msg_local_flag must always be set; the
        // validation below repeats these nullability choices.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `table_account_push_notify` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `msg_id` TEXT, `msg_content` TEXT, `msg_time` INTEGER, `msg_local_flag` INTEGER NOT NULL)");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_table_account_push_notify_msg_id` ON `table_account_push_notify` (`msg_id`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_table_account_push_notify_msg_local_flag` ON `table_account_push_notify` (`msg_local_flag`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `table_account_contact` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `user_id` TEXT, `yunxin_acc_id` TEXT, `nick_name` TEXT, `avatar` TEXT, `avatar_frame_url` TEXT, `nick_pinyin` TEXT, `relation` INTEGER NOT NULL, `nickname_color` INTEGER NOT NULL, `update_time` INTEGER NOT NULL)");
        // Two separate unique indexes, so user_id and yunxin_acc_id must each be unique on their
        // own; a row matching an existing one on either column conflicts.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_table_account_contact_user_id` ON `table_account_contact` (`user_id`)");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_table_account_contact_yunxin_acc_id` ON `table_account_contact` (`yunxin_acc_id`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_table_account_contact_relation` ON `table_account_contact` (`relation`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_table_account_contact_nick_pinyin` ON `table_account_contact` (`nick_pinyin`)");
        // vote_id is a TEXT primary key declared NOT NULL, so each vote has exactly one status
        // row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `table_livegame_vote_status` (`vote_id` TEXT NOT NULL, `status_flag` INTEGER NOT NULL, `update_time` INTEGER NOT NULL, PRIMARY KEY(`vote_id`))");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_table_livegame_vote_status_update_time` ON `table_livegame_vote_status` (`update_time`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `table_group_sys_notice` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `notice_type` INTEGER NOT NULL, `invitor_id` TEXT, `invitor_name` TEXT, `invited_id` TEXT, `invited_name` TEXT, `operator_id` TEXT, `operator_icon` TEXT, `operator_name` TEXT, `notice_msg` TEXT, `tid` TEXT, `notice_time` INTEGER NOT NULL, `notice_uuid` TEXT, `processed` INTEGER NOT NULL)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_table_group_sys_notice_id` ON `table_group_sys_notice` (`id`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_table_group_sys_notice_tid` ON `table_group_sys_notice` (`tid`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_table_group_sys_notice_notice_time` ON `table_group_sys_notice` (`notice_time`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_table_group_sys_notice_notice_uuid` ON `table_group_sys_notice` (`notice_uuid`)");
        // game_code is the only key and the table has no secondary index, matching the empty index
        // set checked during validation.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `table_game_config` (`game_code` TEXT NOT NULL, `confirm_detail` TEXT, PRIMARY KEY(`game_code`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Writes the identity hash that RoomOpenHelper reads back on each open and compares with
        // the hash given to its constructor; INSERT OR REPLACE keeps a single row at the fixed id
        // instead of adding one per run.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '82361b4b666adaa38761bea684496f9f')");
      }

      // Drops the seven entity tables during destructive migration; room_master_table is kept and
      // later overwritten by createAllTables, so the new identity hash replaces the old one.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `table_account_kv`");
        _db.execSQL("DROP TABLE IF EXISTS `table_livegame_control_request`");
        _db.execSQL("DROP TABLE IF EXISTS `table_account_push_notify`");
        _db.execSQL("DROP TABLE IF EXISTS `table_account_contact`");
        _db.execSQL("DROP TABLE IF EXISTS `table_livegame_vote_status`");
        _db.execSQL("DROP TABLE IF EXISTS `table_group_sys_notice`");
        _db.execSQL("DROP TABLE IF EXISTS `table_game_config`");
        // mCallbacks is the builder's callback list and is null when none were added; each
        // callback learns that the data was discarded, in registration order.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Runs after the tables are created in a new file and only forwards to the registered
      // callbacks, in registration order.
      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Called each time the file is opened, after any creation or migration has finished.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores the connection first, so the tracker setup and any callback that queries through
        // this database find it already set.
        mDatabase = _db;
        // Sets up the invalidation tracker on this connection, so writes to the registered tables
        // from here on are recorded for observers.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Before migrations run, removes any triggers Room keeps to sync FTS tables, so migration
      // SQL can alter tables without them firing.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Nothing needs restoring after migrations, since the invalidation tracker lists no FTS
      // shadow tables whose triggers onPreMigrate would have removed.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Compares each table's actual columns, indices and foreign keys with the expected
      // definition and returns on the first mismatch, with a message showing both; a failed result
      // makes RoomOpenHelper throw instead of opening. Tables are checked in creation order, so
      // the table reported is the first one that differs.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsTableAccountKv = new HashMap<String, TableInfo.Column>(3);
        // Column arguments are name, declared type, not-null flag, position in the primary key (0
        // when not part of it), default value and origin; id is position 1 of a single-column key.
        _columnsTableAccountKv.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableAccountKv.put("account_key", new TableInfo.Column("account_key", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableAccountKv.put("account_value", new TableInfo.Column("account_value", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTableAccountKv = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTableAccountKv = new HashSet<TableInfo.Index>(1);
        _indicesTableAccountKv.add(new TableInfo.Index("index_table_account_kv_account_key", true, Arrays.asList("account_key")));
        final TableInfo _infoTableAccountKv = new TableInfo("table_account_kv", _columnsTableAccountKv, _foreignKeysTableAccountKv, _indicesTableAccountKv);
        // Reads the live definition from SQLite; a missing table yields no columns, which fails
        // the comparison.
        final TableInfo _existingTableAccountKv = TableInfo.read(_db, "table_account_kv");
        // Any difference, such as changed nullability or an index dropped by a migration, fails
        // validation for this table.
        if (!_infoTableAccountKv.equals(_existingTableAccountKv)) {
          return new RoomOpenHelper.ValidationResult(false, "table_account_kv(com.netease.android.zennorio.db.model.AccKeyValue).\n"
                  + " Expected:\n" + _infoTableAccountKv + "\n"
                  + " Found:\n" + _existingTableAccountKv);
        }
        final HashMap<String, TableInfo.Column> _columnsTableLivegameControlRequest = new HashMap<String, TableInfo.Column>(4);
        _columnsTableLivegameControlRequest.put("user_name", new TableInfo.Column("user_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableLivegameControlRequest.put("time_stamp", new TableInfo.Column("time_stamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // user_id is key position 1 and room_id position 2, matching PRIMARY KEY(`user_id`,
        // `room_id`); swapping them here or in the CREATE statement fails the check.
        _columnsTableLivegameControlRequest.put("user_id", new TableInfo.Column("user_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableLivegameControlRequest.put("room_id", new TableInfo.Column("room_id", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTableLivegameControlRequest = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTableLivegameControlRequest = new HashSet<TableInfo.Index>(1);
        _indicesTableLivegameControlRequest.add(new TableInfo.Index("index_table_livegame_control_request_time_stamp", false, Arrays.asList("time_stamp")));
        final TableInfo _infoTableLivegameControlRequest = new TableInfo("table_livegame_control_request", _columnsTableLivegameControlRequest, _foreignKeysTableLivegameControlRequest, _indicesTableLivegameControlRequest);
        final TableInfo _existingTableLivegameControlRequest = TableInfo.read(_db, "table_livegame_control_request");
        if (!_infoTableLivegameControlRequest.equals(_existingTableLivegameControlRequest)) {
          return new RoomOpenHelper.ValidationResult(false, "table_livegame_control_request(com.netease.android.zennorio.db.model.LiveGameControlRequest).\n"
                  + " Expected:\n" + _infoTableLivegameControlRequest + "\n"
                  + " Found:\n" + _existingTableLivegameControlRequest);
        }
        final HashMap<String, TableInfo.Column> _columnsTableAccountPushNotify = new HashMap<String, TableInfo.Column>(5);
        _columnsTableAccountPushNotify.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableAccountPushNotify.put("msg_id", new TableInfo.Column("msg_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableAccountPushNotify.put("msg_content", new TableInfo.Column("msg_content", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // msg_time expects notNull false because the column was created without NOT NULL, while
        // msg_local_flag expects true.
        _columnsTableAccountPushNotify.put("msg_time", new TableInfo.Column("msg_time", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableAccountPushNotify.put("msg_local_flag", new TableInfo.Column("msg_local_flag", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTableAccountPushNotify = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTableAccountPushNotify = new HashSet<TableInfo.Index>(2);
        // The boolean marks a unique index: the msg_id index must be unique and the msg_local_flag
        // index must not be.
        _indicesTableAccountPushNotify.add(new TableInfo.Index("index_table_account_push_notify_msg_id", true, Arrays.asList("msg_id")));
        _indicesTableAccountPushNotify.add(new TableInfo.Index("index_table_account_push_notify_msg_local_flag", false, Arrays.asList("msg_local_flag")));
        final TableInfo _infoTableAccountPushNotify = new TableInfo("table_account_push_notify", _columnsTableAccountPushNotify, _foreignKeysTableAccountPushNotify, _indicesTableAccountPushNotify);
        final TableInfo _existingTableAccountPushNotify = TableInfo.read(_db, "table_account_push_notify");
        if (!_infoTableAccountPushNotify.equals(_existingTableAccountPushNotify)) {
          return new RoomOpenHelper.ValidationResult(false, "table_account_push_notify(com.netease.android.zennorio.db.model.AccountPushNotify).\n"
                  + " Expected:\n" + _infoTableAccountPushNotify + "\n"
                  + " Found:\n" + _existingTableAccountPushNotify);
        }
        final HashMap<String, TableInfo.Column> _columnsTableAccountContact = new HashMap<String, TableInfo.Column>(10);
        _columnsTableAccountContact.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableAccountContact.put("user_id", new TableInfo.Column("user_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableAccountContact.put("yunxin_acc_id", new TableInfo.Column("yunxin_acc_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableAccountContact.put("nick_name", new TableInfo.Column("nick_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableAccountContact.put("avatar", new TableInfo.Column("avatar", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableAccountContact.put("avatar_frame_url", new TableInfo.Column("avatar_frame_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableAccountContact.put("nick_pinyin", new TableInfo.Column("nick_pinyin", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableAccountContact.put("relation", new TableInfo.Column("relation", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableAccountContact.put("nickname_color", new TableInfo.Column("nickname_color", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableAccountContact.put("update_time", new TableInfo.Column("update_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTableAccountContact = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTableAccountContact = new HashSet<TableInfo.Index>(4);
        _indicesTableAccountContact.add(new TableInfo.Index("index_table_account_contact_user_id", true, Arrays.asList("user_id")));
        _indicesTableAccountContact.add(new TableInfo.Index("index_table_account_contact_yunxin_acc_id", true, Arrays.asList("yunxin_acc_id")));
        _indicesTableAccountContact.add(new TableInfo.Index("index_table_account_contact_relation", false, Arrays.asList("relation")));
        _indicesTableAccountContact.add(new TableInfo.Index("index_table_account_contact_nick_pinyin", false, Arrays.asList("nick_pinyin")));
        final TableInfo _infoTableAccountContact = new TableInfo("table_account_contact", _columnsTableAccountContact, _foreignKeysTableAccountContact, _indicesTableAccountContact);
        final TableInfo _existingTableAccountContact = TableInfo.read(_db, "table_account_contact");
        if (!_infoTableAccountContact.equals(_existingTableAccountContact)) {
          return new RoomOpenHelper.ValidationResult(false, "table_account_contact(com.netease.android.zennorio.db.model.Contact).\n"
                  + " Expected:\n" + _infoTableAccountContact + "\n"
                  + " Found:\n" + _existingTableAccountContact);
        }
        final HashMap<String, TableInfo.Column> _columnsTableLivegameVoteStatus = new HashMap<String, TableInfo.Column>(3);
        _columnsTableLivegameVoteStatus.put("vote_id", new TableInfo.Column("vote_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableLivegameVoteStatus.put("status_flag", new TableInfo.Column("status_flag", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableLivegameVoteStatus.put("update_time", new TableInfo.Column("update_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTableLivegameVoteStatus = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTableLivegameVoteStatus = new HashSet<TableInfo.Index>(1);
        _indicesTableLivegameVoteStatus.add(new TableInfo.Index("index_table_livegame_vote_status_update_time", false, Arrays.asList("update_time")));
        final TableInfo _infoTableLivegameVoteStatus = new TableInfo("table_livegame_vote_status", _columnsTableLivegameVoteStatus, _foreignKeysTableLivegameVoteStatus, _indicesTableLivegameVoteStatus);
        final TableInfo _existingTableLivegameVoteStatus = TableInfo.read(_db, "table_livegame_vote_status");
        if (!_infoTableLivegameVoteStatus.equals(_existingTableLivegameVoteStatus)) {
          return new RoomOpenHelper.ValidationResult(false, "table_livegame_vote_status(com.netease.android.zennorio.db.model.LiveGameVoteStatus).\n"
                  + " Expected:\n" + _infoTableLivegameVoteStatus + "\n"
                  + " Found:\n" + _existingTableLivegameVoteStatus);
        }
        // The capacity 14 equals the number of columns put below; each column map is sized to its
        // table's column count.
        final HashMap<String, TableInfo.Column> _columnsTableGroupSysNotice = new HashMap<String, TableInfo.Column>(14);
        _columnsTableGroupSysNotice.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableGroupSysNotice.put("notice_type", new TableInfo.Column("notice_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableGroupSysNotice.put("invitor_id", new TableInfo.Column("invitor_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableGroupSysNotice.put("invitor_name", new TableInfo.Column("invitor_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableGroupSysNotice.put("invited_id", new TableInfo.Column("invited_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableGroupSysNotice.put("invited_name", new TableInfo.Column("invited_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableGroupSysNotice.put("operator_id", new TableInfo.Column("operator_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableGroupSysNotice.put("operator_icon", new TableInfo.Column("operator_icon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableGroupSysNotice.put("operator_name", new TableInfo.Column("operator_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableGroupSysNotice.put("notice_msg", new TableInfo.Column("notice_msg", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableGroupSysNotice.put("tid", new TableInfo.Column("tid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableGroupSysNotice.put("notice_time", new TableInfo.Column("notice_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableGroupSysNotice.put("notice_uuid", new TableInfo.Column("notice_uuid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableGroupSysNotice.put("processed", new TableInfo.Column("processed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTableGroupSysNotice = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTableGroupSysNotice = new HashSet<TableInfo.Index>(4);
        // These four indices must match the names and columns created above, since indices are
        // compared by name, uniqueness and column list.
        _indicesTableGroupSysNotice.add(new TableInfo.Index("index_table_group_sys_notice_id", false, Arrays.asList("id")));
        _indicesTableGroupSysNotice.add(new TableInfo.Index("index_table_group_sys_notice_tid", false, Arrays.asList("tid")));
        _indicesTableGroupSysNotice.add(new TableInfo.Index("index_table_group_sys_notice_notice_time", false, Arrays.asList("notice_time")));
        _indicesTableGroupSysNotice.add(new TableInfo.Index("index_table_group_sys_notice_notice_uuid", false, Arrays.asList("notice_uuid")));
        final TableInfo _infoTableGroupSysNotice = new TableInfo("table_group_sys_notice", _columnsTableGroupSysNotice, _foreignKeysTableGroupSysNotice, _indicesTableGroupSysNotice);
        final TableInfo _existingTableGroupSysNotice = TableInfo.read(_db, "table_group_sys_notice");
        if (!_infoTableGroupSysNotice.equals(_existingTableGroupSysNotice)) {
          return new RoomOpenHelper.ValidationResult(false, "table_group_sys_notice(com.netease.android.zennorio.db.model.GroupSysNotice).\n"
                  + " Expected:\n" + _infoTableGroupSysNotice + "\n"
                  + " Found:\n" + _existingTableGroupSysNotice);
        }
        final HashMap<String, TableInfo.Column> _columnsTableGameConfig = new HashMap<String, TableInfo.Column>(2);
        _columnsTableGameConfig.put("game_code", new TableInfo.Column("game_code", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableGameConfig.put("confirm_detail", new TableInfo.Column("confirm_detail", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTableGameConfig = new HashSet<TableInfo.ForeignKey>(0);
        // An empty set matches the table's lack of secondary indices; adding an index to the
        // CREATE statement requires adding it here too.
        final HashSet<TableInfo.Index> _indicesTableGameConfig = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTableGameConfig = new TableInfo("table_game_config", _columnsTableGameConfig, _foreignKeysTableGameConfig, _indicesTableGameConfig);
        final TableInfo _existingTableGameConfig = TableInfo.read(_db, "table_game_config");
        if (!_infoTableGameConfig.equals(_existingTableGameConfig)) {
          return new RoomOpenHelper.ValidationResult(false, "table_game_config(com.netease.android.zennorio.db.model.GameConfig).\n"
                  + " Expected:\n" + _infoTableGameConfig + "\n"
                  + " Found:\n" + _existingTableGameConfig);
        }
        // Reached only when all seven tables match their expected definitions.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "82361b4b666adaa38761bea684496f9f", "2b3b9cf2c0535a4f8ab0e56f2f99f16b");
    // A null configuration name gives an in-memory database; otherwise the name selects the
    // database file.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The file is not opened here but on the first getWritableDatabase or getReadableDatabase
    // call, which is when the callback above first runs.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }
}
