/*
 * Implements the key-value DAO by hand on a RoomDatabase. The constructor prepares an insert
 * adapter and a shared update statement, and each write runs inside its own database transaction.
 * Inserts go through the adapter. Updates bind their parameters to the shared statement, which is
 * acquired and released on every call. Lookups run a pooled query and map the first row to an
 * AccountKeyValue.
 */
package app.account.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.data.entity.AccountKeyValue;

public final class AccountKvDaoImpl implements AccountKvDao {

	public final RoomDatabase __db;
	public final EntityInsertionAdapter<AccountKeyValue> __insertionAdapterOfAccountKeyValue;
	public final SharedSQLiteStatement __preparedStmtOfUpdateValue;
	
	public AccountKvDaoImpl(RoomDatabase database) {
		this.__db = database;
		this.__insertionAdapterOfAccountKeyValue = new EntityInsertionAdapter<AccountKeyValue>(database) {
					
					@Override public String createQuery() {
						// nullif turns a rowId of 0 into NULL, so an entity with rowId 0 is
						// inserted without an explicit id, while a nonzero rowId is written as
						// given.
						return "INSERT OR REPLACE INTO `table_account_kv` (`id`,`account_key`,`account_value`) VALUES (nullif(?, 0),?,?)";
					}
				
					@Override public void bind(final SupportSQLiteStatement stmt,
							final AccountKeyValue value) {
						stmt.bindLong(1, value.rowId);
						if (value.accountKey == null) {
							stmt.bindNull(2);
						} else {
							stmt.bindString(2, value.accountKey);
						}
						if (value.accountValue == null) {
							stmt.bindNull(3);
						} else {
							stmt.bindString(3, value.accountValue);
						}
					}
				};
		this.__preparedStmtOfUpdateValue = new SharedSQLiteStatement(database) {
					@Override public String createQuery() {
						return "UPDATE table_account_kv SET account_value = ? WHERE account_key = ?";
					}
				};
		// The delete statement is built but not kept.
		new SharedSQLiteStatement(database) {
					@Override public String createQuery() {
						return "DELETE FROM table_account_kv WHERE account_key = ?";
					}
				};
	}
	
	@Override public void insert(final AccountKeyValue v) {
		// Room's check that the caller is not inside a suspending transaction; the insert then
		// commits only if the adapter call returns without throwing.
		__db.assertNotSuspendingTransaction();
		__db.beginTransaction();
		try {
			__insertionAdapterOfAccountKeyValue.insert(v);
			__db.setTransactionSuccessful();
		} finally {
			// endTransaction runs even on failure, and rolls the insert back unless
			// setTransactionSuccessful was reached.
			__db.endTransaction();
		}
	}
	
	@Override public void updateValue(final String key, final String value) {
		__db.assertNotSuspendingTransaction();
		final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateValue.acquire();
		// The value binds to placeholder 1 and the key to 2, matching the SET-before-WHERE order
		// of the update SQL.
		int _argIndex = 1;
		if (value == null) {
			_stmt.bindNull(_argIndex);
		} else {
			_stmt.bindString(_argIndex, value);
		}
		_argIndex = 2;
		if (key == null) {
			_stmt.bindNull(_argIndex);
		} else {
			_stmt.bindString(_argIndex, key);
		}
		__db.beginTransaction();
		try {
			_stmt.executeUpdateDelete();
			__db.setTransactionSuccessful();
		} finally {
			__db.endTransaction();
			// The shared statement is handed back in finally, so a failed update does not leave it
			// acquired.
			__preparedStmtOfUpdateValue.release(_stmt);
		}
	}
	
	@Override public AccountKeyValue findByKey(final String key) {
		final String _sql = "SELECT * FROM table_account_kv WHERE account_key = ?";
		int _argCount = 1;
		// Borrows a pooled query object sized for one argument; it is released together with the
		// cursor in finally.
		final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
		int _argIndex = 1;
		if (key == null) {
			_statement.bindNull(_argIndex);
		} else {
			_statement.bindString(_argIndex, key);
		}
		__db.assertNotSuspendingTransaction();
		final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
		try {
			final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
			final int _cursorIndexOfAccountKey = CursorUtil.getColumnIndexOrThrow(_cursor, "account_key");
			final int _cursorIndexOfAccountValue = CursorUtil.getColumnIndexOrThrow(_cursor, "account_value");
			final AccountKeyValue _result;
			// Only the first matching row is read, and with no match the result is null; a null
			// key binds NULL, which the = comparison matches on no row.
			if (_cursor.moveToFirst()) {
				final String _tmpAccountKey;
				_tmpAccountKey = _cursor.getString(_cursorIndexOfAccountKey);
				final String _tmpAccountValue;
				_tmpAccountValue = _cursor.getString(_cursorIndexOfAccountValue);
				// The entity constructor takes only key and value, so the id column is copied into
				// rowId afterwards.
				_result = new AccountKeyValue(_tmpAccountKey,_tmpAccountValue);
				final long _tmpId;
				_tmpId = _cursor.getLong(_cursorIndexOfId);
				_result.rowId = _tmpId;
			} else {
				_result = null;
			}
			return _result;
		} finally {
			_cursor.close();
			_statement.release();
		}
	}
}
