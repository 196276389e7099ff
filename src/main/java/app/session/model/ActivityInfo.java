/*
 * Gson model that maps an activity's id, URL and appearance from snake_case JSON keys.
 */
package app.session.model;

import com.google.gson.annotations.SerializedName;

public final class ActivityInfo {
    @SerializedName("activity_id")
    public String activityId;
    @SerializedName("activity_url")
    public String activityUrl;
    @SerializedName("appearance")
    public String appearance;
}
