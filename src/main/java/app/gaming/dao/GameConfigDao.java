/*
 * Saves a game's confirm-detail setting as an upsert. It first updates the row for the game code
 * and inserts a new GameConfig only when no row changed. It works only when the instance is a
 * GameConfigDaoImpl, because it casts this to reach that class's database, shared update statement
 * and insertion adapter.
 */
package app.gaming.dao;

import androidx.room.Dao;
import androidx.room.Transaction;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.data.entity.GameConfig;

import kotlin.jvm.internal.Intrinsics;

@Dao
public abstract class GameConfigDao {

  /**
   * 插入或修改确认消息配置信息 ，修改数据的时候会调用
   *
   * @param gameCode      游戏代号
   * @param confirmDetail 配置信息
   */
  @Transaction
  public void saveConfirmDetail(String gameCode, String confirmDetail) {
    // A null game code throws here, before any statement is acquired or transaction begun.
    if (gameCode == null) {
      Intrinsics.checkNotNullParameter(null, "gameCode");
      throw null;
    }
    GameConfigDaoImpl impl = (GameConfigDaoImpl) this;
    impl.database.assertNotSuspendingTransaction();
    // The shared statement is released in the finally block so it can be reused even when the
    // update throws. A null detail is bound as SQL NULL.
    SupportSQLiteStatement statement = impl.__preparedStmtOfUpdateConfirmDetail.acquire();
    if (confirmDetail == null) {
      statement.bindNull(1);
    } else {
      statement.bindString(1, confirmDetail);
    }
    statement.bindString(2, gameCode);
    impl.database.beginTransaction();
    int updatedRows;
    try {
      updatedRows = statement.executeUpdateDelete();
      impl.database.setTransactionSuccessful();
    } finally {
      impl.database.endTransaction();
      impl.__preparedStmtOfUpdateConfirmDetail.release(statement);
    }
    // 没有更新到数据时插入新记录
    if (updatedRows <= 0) {
      // The insert uses INSERT OR REPLACE, so if a row with this key exists by now it is replaced
      // rather than causing a failure.
      GameConfig config = new GameConfig(gameCode, confirmDetail);
      impl.database.assertNotSuspendingTransaction();
      impl.database.beginTransaction();
      try {
        impl.__insertionAdapterOfGameConfig.insert(config);
        impl.database.setTransactionSuccessful();
      } finally {
        impl.database.endTransaction();
      }
    }
  }
}
