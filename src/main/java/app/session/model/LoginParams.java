/*
 * Gson model holding login data: the encryption key, user id and token, plus new-user and debug
 * flags that read false when their keys are absent.
 */
package app.session.model;

import com.google.gson.annotations.SerializedName;

public final class LoginParams {
    @SerializedName("encrypt")
    public String encrypt;
    @SerializedName("user_id")
    public String userId;
    @SerializedName("token")
    public String token;
    @SerializedName("is_new")
    public boolean isNew;
    @SerializedName("debug")
    public boolean debug;
}
