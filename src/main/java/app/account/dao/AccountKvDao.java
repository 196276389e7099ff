/*
 * Room DAO over table_account_kv that looks up one entry by key, inserts one entry replacing any
 * conflicting row, or changes the value stored under a key.
 */
package app.account.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import app.data.entity.AccountKeyValue;

@Dao
public interface AccountKvDao {

    @Query("SELECT * FROM table_account_kv WHERE account_key = :key")
    AccountKeyValue findByKey(String key);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(AccountKeyValue v);

    @Query("UPDATE table_account_kv SET account_value = :value WHERE account_key = :key")
    void updateValue(String key, String value);
}
