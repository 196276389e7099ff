/*
 * Room entity for table_account_push_notify. Each row is identified by a unique msg_id and carries
 * an indexed local flag.
 */
package app.data.entity

import app.gaming.keymap.ExtFunctionsKt
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index

@Entity(
    tableName = "table_account_push_notify",
    indices = [Index(value = ["msg_id"], unique = true), Index(value = ["msg_local_flag"])]
)
class AccountPushNotify {
    @ColumnInfo(name = "msg_id")
    var msgId: String? = null

    @ColumnInfo(name = "msg_local_flag")
    var localFlag = 0

    /**
     * Equality and hashCode depend only on msgId, so two rows with the same id but different
     * localFlag values are treated as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is AccountPushNotify) return false
        return ExtFunctionsKt.equalsNullSafe(msgId, other.msgId)
    }

    override fun hashCode(): Int {
        return ExtFunctionsKt.nullToEmpty(msgId).hashCode()
    }

    override fun toString(): String {
        return ExtFunctionsKt.nullToEmpty(msgId)
    }
}
