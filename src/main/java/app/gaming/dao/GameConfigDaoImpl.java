/*
 * Concrete Room DAO for table_game_config. It builds the INSERT OR REPLACE adapter and the UPDATE
 * statement that the inherited saveConfirmDetail borrows, and it wraps that call in an outer
 * transaction. Because SQLite transactions nest on one database, the update and any following
 * insert commit or roll back together.
 */
package app.gaming.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.data.entity.GameConfig;

public final class GameConfigDaoImpl extends GameConfigDao {

  /**
   * GameConfigDao reaches this field and the two below by casting, so they stay public.
   */
  public final RoomDatabase database;

  public final EntityInsertionAdapter<GameConfig> __insertionAdapterOfGameConfig;

  public final SharedSQLiteStatement __preparedStmtOfUpdateConfirmDetail;

  public GameConfigDaoImpl(RoomDatabase database) {
    this.database = database;
    this.__insertionAdapterOfGameConfig = new EntityInsertionAdapter<GameConfig>(database) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `table_game_config` (`game_code`,`confirm_detail`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GameConfig value) {
        if (value.gameCode == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.gameCode);
        }
        if (value.confirmDetail == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.confirmDetail);
        }
      }
    };
    this.__preparedStmtOfUpdateConfirmDetail = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // Parameter 1 is the new detail and parameter 2 the game code, matching the binding order
        // in GameConfigDao.
        final String _query = "UPDATE  table_game_config SET confirm_detail = ? WHERE game_code = ?";
        return _query;
      }
    };
    new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM table_game_config WHERE game_code = ?";
        return _query;
      }
    };
  }

  @Override
  public void saveConfirmDetail(String gameCode, String confirmDetail) {
    // If the inner update or insert throws, this transaction is never marked successful, so
    // endTransaction rolls back both steps.
    database.beginTransaction();
    try {
      super.saveConfirmDetail(gameCode, confirmDetail);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }
}
