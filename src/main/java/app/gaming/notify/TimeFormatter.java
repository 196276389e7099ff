/*
 * Formats a duration in seconds as Chinese hours and minutes, dropping the leftover seconds.
 */
package app.gaming.notify;

public class TimeFormatter {
  public long duration = 0L;
  public boolean paused = false;
  public boolean started = false;

  public String formatDuration(long duration) {
    // Example: 3725 gives 62 minutes, so 1 hour and 2 minutes, while 3600 gives only the hour
    // part. Anything under 60, including negatives, gives zero minutes.
    if (duration < 60) {
      return "0分钟";
    }
    long minutes = duration / 60L;
    long hours = minutes / 60L;
    minutes -= 60L * hours;
    StringBuilder builder = new StringBuilder();
    if (hours > 0L) {
      builder.append(hours);
      builder.append("小时");
    }
    if (minutes > 0L) {
      builder.append(minutes);
      builder.append("分钟");
    }
    if (builder.length() == 0) {
      builder.append("0分钟");
    }
    return builder.toString();
  }
}
