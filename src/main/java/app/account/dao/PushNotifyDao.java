/*
 * A BaseDao subclass whose constructor builds Room statements for table_account_push_notify. These
 * are an insert that ignores conflicts, updates of the content or the local flag by msg_id, and a
 * masked flag update.
 */
package app.account.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.data.entity.AccountPushNotify;

public final class PushNotifyDao extends BaseDao {
	
	// The adapter and statements are built but not kept.
	public PushNotifyDao(RoomDatabase database) {
		new EntityInsertionAdapter<AccountPushNotify>(database) {
					
					@Override public String createQuery() {
						// INSERT OR IGNORE skips a row whose unique constraints conflict instead
						// of replacing it.
						return "INSERT OR IGNORE INTO `table_account_push_notify` (`id`,`msg_id`,`msg_content`,`msg_time`,`msg_local_flag`) VALUES (nullif(?, 0),?,?,?,?)";
					}
				
					// Binds fixed values rather than the entity's fields.
					@Override public void bind(final SupportSQLiteStatement stmt,
							final AccountPushNotify value) {
						stmt.bindLong(1, 0L);
						stmt.bindNull(2);
						stmt.bindNull(3);
						stmt.bindNull(4);
						stmt.bindLong(5, 0);
					}
				};
		new SharedSQLiteStatement(database) {
					@Override public String createQuery() {
						return "UPDATE table_account_push_notify SET msg_content = ? WHERE msg_id = ?";
					}
				};
		new SharedSQLiteStatement(database) {
					@Override public String createQuery() {
						return "UPDATE table_account_push_notify SET msg_local_flag = ? WHERE msg_id = ?";
					}
				};
		new SharedSQLiteStatement(database) {
					@Override public String createQuery() {
						// Sets bits in msg_local_flag on rows where the masked bits are all clear;
						// with 2 bound to both placeholders, a flag of 1 becomes 3, while a flag
						// of 3 is left unchanged.
						return "UPDATE table_account_push_notify SET msg_local_flag = msg_local_flag | ? WHERE msg_local_flag & ? = 0";
					}
				};
	}
}
