/*
 * Gson model carrying a single token string.
 */
package app.session.model;

import com.google.gson.annotations.SerializedName;

public final class TokenBody {
    @SerializedName("token")
    public String token;
}
