/*
 * Checks that the region sort follows each region's network test method. Ping regions are ordered
 * by ascending latency, and echo regions by descending max score. In the echo case the
 * higher-scoring region also has the higher latency, so only a sort by score puts it first.
 */
package app.gaming.launcher;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.netease.android.zennorio.gaming.net.MediaServerResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ServerListUtilsTest {

    /**
     * Sets only the four fields that these cases vary.
     */
    private static MediaServerResponse region(String name, String method, long latencyMs, float maxScore) {
        MediaServerResponse response = new MediaServerResponse();
        response.region = name;
        response.networkTestMethod = method;
        response.latencyMs = latencyMs;
        response.maxScore = maxScore;
        return response;
    }

    @Test
    public void pingRegionsSortByLowestLatencyEchoRegionsByHighestScore() {
        List<MediaServerResponse> ping = new ArrayList<>(Arrays.asList(region("far", "ping", 80, 0), region("near", "ping", 20, 0)));
        ServerListUtils.sortByScoreOrLatency(ping);
        assertEquals("near", ping.get(0).region);

        List<MediaServerResponse> echo = new ArrayList<>(Arrays.asList(region("low", "echo", 10, 50), region("high", "echo", 90, 120)));
        ServerListUtils.sortByScoreOrLatency(echo);
        assertEquals("high", echo.get(0).region);
    }
}
