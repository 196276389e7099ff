/*
 * Room entity for one contact row, also Parcelable so it can pass between Android components; the
 * Parcel constructor reads the fields back in the same order writeToParcel writes them. Two
 * contacts count as equal when either their user id or their yunxin account id matches, which is
 * why the hash is constant.
 */
package com.netease.android.zennorio.db.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import app.gaming.keymap.ExtFunctionsKt;

/**
 * The unique indices allow at most one row per user_id and at most one per yunxin_acc_id, while
 * relation and nick_pinyin are indexed without uniqueness.
 */
@Entity(tableName = "table_account_contact",
        indices = {@Index(value = {"user_id"}, unique = true),
                @Index(value = {"yunxin_acc_id"}, unique = true),
                @Index(value = {"relation"}),
                @Index(value = {"nick_pinyin"})})
public final class Contact implements Parcelable {
    // With autoGenerate, Room treats 0 as unset and assigns the next row id on insert.
    @PrimaryKey(autoGenerate = true)
    public long rowId;
    @ColumnInfo(name = "user_id")
    public String userId;
    @ColumnInfo(name = "yunxin_acc_id")
    public String yunxinAccId;
    @ColumnInfo(name = "nick_name")
    public String nickName;
    @ColumnInfo(name = "avatar")
    public String avatar;
    @ColumnInfo(name = "avatar_frame_url")
    public String avatarFrameUrl;
    @ColumnInfo(name = "nick_pinyin")
    public String nickPinyin;
    @ColumnInfo(name = "relation")
    public int relation;
    @ColumnInfo(name = "update_time")
    public long updateTime;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the parcel layout: adding, removing or reordering a field must
        // change the Parcel constructor the same way, or each read lands on the wrong value.
        dest.writeLong(this.rowId);
        dest.writeString(this.userId);
        dest.writeString(this.yunxinAccId);
        dest.writeString(this.nickName);
        dest.writeString(this.avatar);
        dest.writeString(this.avatarFrameUrl);
        dest.writeString(this.nickPinyin);
        dest.writeInt(this.relation);
        dest.writeLong(this.updateTime);
    }

    public Contact() {
    }

    public Contact(Parcel in) {
        this.rowId = in.readLong();
        this.userId = in.readString();
        this.yunxinAccId = in.readString();
        this.nickName = in.readString();
        this.avatar = in.readString();
        this.avatarFrameUrl = in.readString();
        this.nickPinyin = in.readString();
        this.relation = in.readInt();
        this.updateTime = in.readLong();
    }

    public static final Creator<Contact> CREATOR = new Creator<Contact>() {
        @Override
        public Contact createFromParcel(Parcel source) {
            return new Contact(source);
        }

        @Override
        public Contact[] newArray(int size) {
            return new Contact[size];
        }
    };

    @Override
    public boolean equals(Object obj) {
        // Either id alone is enough, so a contact whose userId matches but whose yunxinAccId
        // differs is still equal; a non-Contact argument is compared as if both its ids were null.
        return ExtFunctionsKt.equalsNullSafe(userId, (obj instanceof Contact) ? ((Contact) obj).userId : null)
                || ExtFunctionsKt.equalsNullSafe(yunxinAccId, (obj instanceof Contact) ? ((Contact) obj).yunxinAccId : null);
    }

    @Override
    public int hashCode() {
        // equals matches on either id alone, so only a constant hash stays consistent with it.
        return 0;
    }

    @Override
    public String toString() {
        return "user_id:" + userId + ", yunxin_id:" + yunxinAccId + ", nick_name:" + nickName
                + " (" + nickPinyin + "), relation:" + relation
                + ", avatar:" + avatar + ", avatar_frame:" + avatarFrameUrl;
    }
}
