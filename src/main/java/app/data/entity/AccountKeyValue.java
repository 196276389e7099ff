package app.data.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import kotlin.jvm.internal.Intrinsics;

@Entity(
		tableName = "table_account_kv",
		indices = {@Index(value = "account_key", unique = true)}
)
public final class AccountKeyValue {

	@PrimaryKey(autoGenerate = true)
	@ColumnInfo(name = "id")
	public long rowId;

	@ColumnInfo(name = "account_key")
	public String accountKey;
	@ColumnInfo(name = "account_value")
	public String accountValue;

	public AccountKeyValue(String k, String v) {
		accountKey = k;
		accountValue = v;
	}

	// Equality compares key and value only; the generated rowId is ignored.
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof AccountKeyValue)) return false;
		final AccountKeyValue other = (AccountKeyValue) o;
		return Intrinsics.areEqual(accountKey, other.accountKey) && Intrinsics.areEqual(accountValue, other.accountValue);
	}

	@Override
	public int hashCode() {
		String str = this.accountKey;
		int i = 0;
		int result = (str != null ? str.hashCode() : 0) * 31;
		String str2 = this.accountValue;
		if (str2 != null) {
			i = str2.hashCode();
		}
		return result + i;
	}

	@NonNull
	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder();
		sb.append("AccKeyValue(key=");
		sb.append(accountKey);
		sb.append(", value=");
		sb.append(accountValue);
		sb.append(")");
		return sb.toString();
	}
}
