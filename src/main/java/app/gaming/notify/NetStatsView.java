/*
 * Adds a white text line to a FrameLayout and rewrites it on each statistics snapshot, joining
 * stream figures with slashes after the reporter's extra-info prefix, or clearing the line when
 * the stats are not valid.
 */
package app.gaming.notify;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.game.netstats.NetStatsReporter;
import app.gaming.coin2.StreamStatus;

public final class NetStatsView implements NetStatsReporter.SnapshotListener {
    public final TextView statsText;

    public NetStatsView(Context context, FrameLayout layout) {
        statsText = new TextView(context);
        statsText.setTextColor(Color.WHITE);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = 8388693;
        layout.addView(statsText, params);
    }

    @Override
    public final void onReport(NetStatsReporter.Snapshot snapshot) {
        // Stays empty when the stats are invalid, which blanks the line.
        String result = "";

        NetStatsReporter.ReportSnapshot reportSnapshot = (NetStatsReporter.ReportSnapshot) snapshot;
        StreamStatus status = reportSnapshot.stats;
        if (status.valid) {
            String extraInfo = reportSnapshot.owner.extraInfo;
            StringBuilder append = new StringBuilder().append(extraInfo);
            // Received data is bytes / 1024 / 1024 * 8 in integer steps, so 5,000,000 bytes gives
            // 4 and then 32, shown as "32m"; a full line reads like the prefix followed by
            // "60/1920/1080/59/32m/8m/40/25ms/1%".
            result = append.append(status.fpsReceived).append("/").append(status.frameWidth).append("/").append(status.frameHeight).append("/").append(status.fpsOutput).append("/").append(status.bytesReceived / 1024L / 1024L * 8L).append("m/").append(status.bitrate).append("m/").append(status.jitterBufferMs).append("/").append(status.latency).append("ms/").append(status.packetLoss).append("%").toString();
        }
        statsText.setText(result);
    }
}
