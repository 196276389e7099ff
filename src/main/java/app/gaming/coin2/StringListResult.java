package app.gaming.coin2;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson fills this from the "vals" key. It stays null when that key is absent.
 */
public final class StringListResult {
    @SerializedName("vals")
    public List<String> values;
}
