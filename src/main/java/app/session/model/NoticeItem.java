/*
 * Gson model for a notice whose equality and hash depend on id alone, so changes to content,
 * status or update time do not make two notices differ; equalsNonEmpty decides whether the ids
 * match.
 */
package app.session.model;

import com.google.gson.annotations.SerializedName;

import app.gaming.keymap.ExtFunctionsKt;

public final class NoticeItem {
    @SerializedName("id")
    public String id;
    @SerializedName("title")
    public String title;
    @SerializedName("content")
    public String content;
    @SerializedName("update_time")
    public long updateTime;
    @SerializedName("status")
    public int status;

    @Override
    public boolean equals(Object other) {
        NoticeItem noticeItem = (NoticeItem) (other);
        return ExtFunctionsKt.equalsNonEmpty(id, noticeItem != null ? noticeItem.id : null);
    }

    @Override
    public int hashCode() {
        // A null id hashes to 0.
        return id != null ? id.hashCode() : 0;
    }
}
