/*
 * Gson model for free time limits, toasts, background and disclaimer text. The time fields are
 * boxed Integers, so they stay null when their key is absent, while silentSpeedTest keeps its
 * false default.
 */
package app.session.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public final class FreeTimeConfig {
    @SerializedName("daily_free_time_limit")
    public Integer dailyFreeTimeLimit;
    @SerializedName("new_user_free_time")
    public Integer newUserFreeTime;
    @SerializedName("daily_login_free_time")
    public Integer dailyLoginFreeTime;
    @SerializedName("newuser_freetime_toast")
    public String newUserFreetimeToast;
    @SerializedName("login_freetime_toast")
    public String loginFreetimeToast;
    @SerializedName("silent_speed_test")
    public boolean silentSpeedTest = false;
    @SerializedName("apk_package")
    public String apkPackage;
    @SerializedName("background")
    public String background;
    @SerializedName("disclaimer_top")
    public String disclaimerTop;
    @SerializedName("disclaimer_bottom")
    public String disclaimerBottom;

    public final boolean hasHttpsBackground() {
        if (!TextUtils.isEmpty(this.background)) {
            String bg = this.background;
            if (bg.startsWith("https://")) {
                return true;
            }
        }
        return false;
    }
}
