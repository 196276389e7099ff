/*
 * Gson model for support time texts; supportTimeSwitch stays true when its key is absent, because
 * Gson keeps the field initializer.
 */
package app.session.model;

import com.google.gson.annotations.SerializedName;

public final class SupportTimeConfig {
    @SerializedName("support_time_switch")
    public boolean supportTimeSwitch = true;
    @SerializedName("fee_time_name")
    public String feeTimeName;
    @SerializedName("help_free_time_title")
    public String helpFreeTimeTitle;
    @SerializedName("help_free_time_msg")
    public String helpFreeTimeMsg;
}
