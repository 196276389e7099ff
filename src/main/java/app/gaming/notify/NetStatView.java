/*
 * Shows live latency and packet loss during play. The constructor inserts the stats layout as the
 * parent's first child, below its siblings in drawing order. setStatVisible ties visibility to
 * registration with the runtime's NetStatsReporter, and onReport turns each snapshot into colored
 * text.
 */
package app.gaming.notify;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.ViewCompat;


import app.game.netstats.NetStatsReporter;
import app.gaming.keymap.ExtFunctionsKt;

/**
 * 游戏过程中网络质量状态显示，例如延迟、丢包等
 *
 */
public final class NetStatView implements NetStatsReporter.SnapshotListener {

  @Nullable
  public final ConstraintLayout container;
  @Nullable
  public final TextView delayText;
  @Nullable
  public final TextView lostText;

  public NetStatView(final Context context, final FrameLayout parent) {
    View inflate = LayoutInflater.from(context).inflate(com.netease.android.cloudgame.gaming.R.layout.gaming_net_stat_layout, parent, false);
    // Clicks and long clicks are turned off on the overlay.
    inflate.setClickable(false);
    inflate.setLongClickable(false);
    parent.addView(inflate, 0);
    // The lookups go through parent and may return null; onReport and setStatVisible check for
    // that.
    this.container = parent.findViewById(com.netease.android.cloudgame.gaming.R.id.gaming_net_stat_layout);
    this.delayText = parent.findViewById(com.netease.android.cloudgame.gaming.R.id.gaming_net_stat_delay_text);
    this.lostText = parent.findViewById(com.netease.android.cloudgame.gaming.R.id.gaming_net_stat_lost_text);
  }

  @Override
  public final void onReport(NetStatsReporter.Snapshot snapshot) {
    TextView textView = this.delayText;
    TextView textView2 = this.lostText;
    NetStatsReporter.ReportSnapshot reportSnapshot = (NetStatsReporter.ReportSnapshot) snapshot;
    // Dereferences the snapshot, so a null snapshot fails here.
    reportSnapshot.getClass();

    // A report is dropped unless both text views exist and are attached to a window, so reports
    // that arrive after the views leave the screen are ignored.
    if (textView != null && ViewCompat.isAttachedToWindow(textView) && textView2 != null && ViewCompat.isAttachedToWindow(textView2)) {
      if (reportSnapshot.stats.valid) {
        long latency = reportSnapshot.stats.latency;
        String prefix = "延时" + latency + "ms";
        int length = prefix.length();
        SpannableStringBuilder style = new SpannableStringBuilder(prefix);
        // A snapshot without its own range falls back to the shared default and keeps it for later
        // reads.
        if (reportSnapshot.range == null) {
          reportSnapshot.range = NetStatsReporter.RANGE;
        }

        // range.width and range.height act as the two thresholds. Example: with 100 and 200, 80 ms
        // stays plain, 150 ms gets the level 1 color and 250 ms gets level 2.
        if (latency >= reportSnapshot.range.width) {
          ForegroundColorSpan color = new ForegroundColorSpan(latency >= reportSnapshot.range.height ? reportSnapshot.getNetStateColor("delay", 2) : reportSnapshot.getNetStateColor("delay", 1));
          style.setSpan(color, 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        textView.setText(style, TextView.BufferType.SPANNABLE);
      } else {
        // Invalid stats show a plain zero rather than a number.
        textView.setText("延时0ms");
      }

      if (reportSnapshot.stats.valid) {
        long lostRate = reportSnapshot.stats.packetLoss;
        String prefix = "丢包" + lostRate + "%";
        int length = prefix.length();
        SpannableStringBuilder style = new SpannableStringBuilder(prefix);
        // Loss above 0 is colored: 1 to 5 percent uses level 1 and 6 and above uses level 2, while
        // 0 stays plain.
        if (lostRate > 0L) {
          ForegroundColorSpan color = new ForegroundColorSpan(lostRate > 5L ? reportSnapshot.getNetStateColor("lost", 2) : reportSnapshot.getNetStateColor("lost", 1));
          style.setSpan(color, 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        textView2.setText(style, TextView.BufferType.SPANNABLE);
      } else {
        textView2.setText("丢包0%");
      }
    }
  }

  /**
   * The reporter is found through the runtime reached from the given context.
   */
  public final void register(Context context) {
    ((NetStatsReporter) ExtFunctionsKt.getRuntime(context).getRtcReporter()).addListener(this);
  }

  public final void unregister(Context context) {
    ((NetStatsReporter) ExtFunctionsKt.getRuntime(context).getRtcReporter()).removeListener(this);
  }

  /**
   * Without a container, nothing is shown or registered.
   */
  public final void setStatVisible(boolean visible) {
    if (this.container == null) {
      return;
    }

    // Visible is 0 (VISIBLE) and hidden is 8 (GONE). A shown view registers for reports and a
    // hidden one unregisters.
    this.container.setVisibility(visible ? 0 : 8);
    if (visible) {
      this.register(this.container.getContext());
    } else {
      this.unregister(this.container.getContext());
    }
  }
}
