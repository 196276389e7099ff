/*
 * Gson model for the lock status; isUnlocked is true only for 0, which is also the value when the
 * key is absent.
 */
package app.session.model;

import com.google.gson.annotations.SerializedName;

public final class UserLockStatus {
    @SerializedName("user_cloud_pc_lock_status")
    public int lockStatus;

    public final boolean isUnlocked() {
        return lockStatus == 0;
    }
}
