/*
 * Immutable value object wrapping one userId string, with equality, hash code and string form all
 * derived from that string.
 */
package app.gaming.coin2;

import kotlin.jvm.internal.Intrinsics;

public final class H5LoginRequest {
    public final String userId;

    /**
     * A null userId makes the Kotlin null check throw NullPointerException naming the parameter,
     * so no instance ever holds null.
     */
    public H5LoginRequest(String str) {
        if (str != null) {
            this.userId = str;
        } else {
            Intrinsics.checkNotNullParameter(null, "userId");
            throw null;
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            return (obj instanceof H5LoginRequest) && Intrinsics.areEqual(userId, ((H5LoginRequest) obj).userId);
        }
        return true;
    }

    @Override
    public int hashCode() {
        String str = userId;
        return str != null ? str.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "H5Login(userId=" + userId + ")";
    }
}
