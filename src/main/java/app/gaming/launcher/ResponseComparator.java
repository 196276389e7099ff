/*
 * Comparator over MediaServerResponse with two shared instances, which
 * ServerListUtils.sortByScoreOrLatency picks according to the list's test mode. Both modes reject
 * null elements with a parameter-null exception, and both compare by subtracting one field from
 * the other and narrowing the result to int.
 */
package app.gaming.launcher;

import com.netease.android.zennorio.gaming.net.MediaServerResponse;

import java.util.Comparator;

import kotlin.jvm.internal.Intrinsics;

// mode 0 orders by descending max score, mode 1 by ascending latency
public final class ResponseComparator<T> implements Comparator<T> {
    public static final ResponseComparator byMaxScore;
    public static final ResponseComparator byLatency;
    public final int mode;

    public final int compare(Object o1, Object o2) {

       if (mode != 0) {
            if (mode == 1) {
                MediaServerResponse response1 = (MediaServerResponse) o1;
                MediaServerResponse response2 = (MediaServerResponse) o2;

                if (response1 == null) {
                    Intrinsics.checkNotNullParameter(null, "o1");
                    throw null;
                }

                if (response2 == null) {
                    Intrinsics.checkNotNullParameter(null, "o2");
                    throw null;
                }

                // Example: latencies 30 and 120 give 30 - 120 = -90, so the 30 ms server sorts
                // first.
                return (int) (response1.latencyMs - response2.latencyMs);
            }

           // A mode other than 0 or 1 reaches throw null, which raises a NullPointerException, so
           // only modes 0 and 1 compare anything.
           throw null;
       }

        MediaServerResponse response1 = (MediaServerResponse) o1;
        MediaServerResponse response2 = (MediaServerResponse) o2;

        if (response1 == null) {
            Intrinsics.checkNotNullParameter(null, "o1");
            throw null;
        }

        if (response2 == null) {
            Intrinsics.checkNotNullParameter(null, "o2");
            throw null;
        }

        // The operands are swapped so that larger scores sort first; scores 80 and 95 give 95 - 80
        // = 15, which puts the 95 server ahead.
        return (int) (response2.maxScore - response1.maxScore);
    }

    static {
        ResponseComparator comparator = new ResponseComparator(0);
        byMaxScore = comparator;
        comparator = new ResponseComparator(1);
        byLatency = comparator;
    }

    public ResponseComparator(int mode) {
        this.mode = mode;
    }
}
