/*
 * Gson model with one boxed queue position, null when queue_p_index is absent.
 */
package app.session.model;

import com.google.gson.annotations.SerializedName;

public final class QueueIndex {
    @SerializedName("queue_p_index")
    public Integer queuePIndex;
}
