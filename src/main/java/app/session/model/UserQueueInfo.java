/*
 * Gson model holding queue privileges: end time, minutes and a pass count, inside a dictionary
 * object that stays null when absent.
 */
package app.session.model;

import com.google.gson.annotations.SerializedName;

public final class UserQueueInfo {
    @SerializedName("user_queue_privilege_dict")
    public PrivilegeDict privilegeDict;

    public static final class PrivilegeDict {
        @SerializedName("end_time")
        public long endTime;
        @SerializedName("minutes")
        public double minutes;
        @SerializedName("pass_num")
        public long passNum;
    }
}
