/*
 * Formats dates and durations as Chinese text or through string resources, using shared static
 * SimpleDateFormat instances and millisecond constants. Durations are split into days, hours and
 * minutes with integer division by minuteMillis, hourMillis, dayMillis and yearMillis. Timestamps
 * go through the default time zone, except for the mm:ss and HH:mm:ss formatters, which use GMT so
 * that a duration stored as a date shows no local offset.
 */
package app.platform.misc;

import androidx.annotation.ArrayRes;

import app.gaming.keymap.ExtFunctionsKt;

import com.netease.android.cloudgame.application.CGApp;
import com.netease.android.cloudgame.tools.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import kotlin.ranges.RangesKt;

public final class TimeFormatter {
    public static final TimeFormatter instance = new TimeFormatter();

    private TimeFormatter() {
    }

    private static final SimpleDateFormat compactDateFormat = new SimpleDateFormat("yyyyMMdd");
    public static final DateFormatHolder chineseDateFormat = new DateFormatHolder(new SimpleDateFormat("yyyy年MM月dd日"));
    private static final SimpleDateFormat slashDateFormat = new SimpleDateFormat("yyyy/MM/dd");
    private static final SimpleDateFormat MinFormat = new SimpleDateFormat("yyyy-MM-dd");
    private static final SimpleDateFormat timeFileTimeFormatOne = new SimpleDateFormat("yyyyMMdd_HHmmss");
    private static final SimpleDateFormat timeFileTimeFormatTwo = new SimpleDateFormat("mm:ss", Locale.ROOT) {{
        // "GMT00:00" resolves to GMT, so 65,000 ms formats as "01:05" regardless of device zone.
        setTimeZone(TimeZone.getTimeZone("GMT00:00"));
    }};
    private static final SimpleDateFormat timeFileTimeFormatThree = new SimpleDateFormat("HH:mm:ss", Locale.ROOT) {{
        setTimeZone(TimeZone.getTimeZone("GMT00:00"));
    }};

    /**
     * Public and non-final, so any change here alters every duration computation below.
     */
    public static long minuteMillis = 60 * 1000;
    public static long hourMillis = minuteMillis * 60;
    public static long dayMillis = hourMillis * 24;
    /**
     * A year is taken as exactly 365 days, ignoring leap years.
     */
    public static long yearMillis = dayMillis * 365;

    public static final DateFormatHolder dateTimeFormat = new DateFormatHolder(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));
    // 今天 格式 HH:mm
    private static final SimpleDateFormat todayFormat = new SimpleDateFormat("HH:mm", Locale.US);

    private static final SimpleDateFormat thisYearFormat = new SimpleDateFormat("MM月dd日 HH:mm", Locale.US);

    private static final SimpleDateFormat anotherYearFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.US);

    /**
     * 判断是否是同一天
     *
     * @return 是返回true，否则返回false
     */
    public final boolean isSameDay(long timestamp) {
        long now = System.currentTimeMillis();
        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTime(new Date(now));
        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTime(new Date(timestamp));

        calendar1 = Calendar.getInstance();
        calendar1.setTime(new Date(now));
        calendar2 = Calendar.getInstance();
        calendar2.setTime(new Date(timestamp));

        calendar1 = Calendar.getInstance();
        calendar1.setTime(new Date(now));
        calendar2 = Calendar.getInstance();
        calendar2.setTime(new Date(timestamp));

        // Compares year, month and day-of-month in the default time zone, so "same day" means the
        // same local calendar date as now.
        boolean bSameYear = calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR);
        boolean bSameMonth = bSameYear && calendar1.get(Calendar.MONTH) == calendar2.get(Calendar.MONTH);
        return bSameMonth && calendar1.get(Calendar.DAY_OF_MONTH) == calendar2.get(Calendar.DAY_OF_MONTH);
    }

    public final String formatHourMinute(long minutes) {
        // The argument is divided by 60 and rounded up. For 3700 that gives total 62, hours 1,
        // minute 2, so the result is "1小时2分钟". For 3600 it gives "1小时", since a zero minute part
        // is omitted.
        int total = (int) Math.ceil(minutes / 60f);
        int hours = (int) Math.floor(total / 60f);
        int minute = total - hours * 60;

        // Inputs below 60 skip the split: 0 gives "0分钟", and any other value, negative ones
        // included, gives "小于一分钟".
        return minutes < 60 ? (minutes == 0 ? "0分钟" : "小于一分钟") : ((hours > 0 ? ("" + hours + "小时") : "") + (minute > 0 ? ("" + minute + "分钟") : ""));
    }

    public final String formatCountdown(long millis) {
        StringBuilder strBuilder = new StringBuilder();
        if (millis > 0) {
            // Once a full day is reached, only days are shown. For example, 90,061,000 ms gives
            // days 1 and drops the extra hour and minute.
            int days = (int) (millis / dayMillis);
            if (days == 0) {
                long hours = millis / hourMillis;
                if (hours > 0) {
                    long minutes = (millis - hours * hourMillis) / minuteMillis;
                    strBuilder.append(ExtFunctionsKt.formatStringRes(R.string.time_count_hour, hours));
                    if (minutes > 0) {
                        strBuilder.append(ExtFunctionsKt.formatStringRes(R.string.time_count_minute, minutes));
                    }
                } else {
                    // Under an hour rounds down to minutes but never below 1, so 30,000 ms shows
                    // as one minute. Zero or negative input shows 0 minutes.
                    long minutes = RangesKt.coerceAtLeast(millis / minuteMillis, 1L);
                    strBuilder.append(ExtFunctionsKt.formatStringRes(R.string.time_count_minute, minutes));
                }
            } else {
                strBuilder.append(ExtFunctionsKt.formatStringRes(R.string.time_count_day, days));
            }
        } else {
            strBuilder.append(ExtFunctionsKt.formatStringRes(R.string.time_count_minute, 0));
        }
        return strBuilder.toString();
    }

    /**
     * 比如，传入[一分钟，一小时，一天，一年]后得到类似这样的字符串："一年零三天"，"七天零十二小时"，"三个小时"，"五分钟"
     *
     * @param elapsedSeconds 经过了多长时间，单位秒
     * @param formatsRes     格式字符串数组资源
     */
    public final String formatElapsed(long elapsedSeconds, @ArrayRes int formatsRes) {
        StringBuilder strBuilder = new StringBuilder();
        // The seconds-to-millis product overflows only for extreme inputs. Zero or negative gives
        // the literal "0" without reading the resource.
        long millis = elapsedSeconds * 1000;
        if (millis <= 0) {
            strBuilder.append("0");
        } else {
            // The array must hold at least five formats in order: seconds, minutes, hours, days,
            // years. Each unit format must accept one long argument.
            String[] formats = CGApp.getResources().getStringArray(formatsRes);
            if (millis < minuteMillis) {
                // Under a minute, the seconds value itself is formatted, not millis.
                strBuilder.append(String.format(formats[0], elapsedSeconds));
            } else if (millis < hourMillis) {
                strBuilder.append(String.format(formats[1], millis / minuteMillis));
            } else if (millis < dayMillis) {
                long hours = millis / hourMillis;
                long minutes = (millis % hourMillis) / minuteMillis;
                strBuilder.append(String.format(formats[2], hours));
                if (minutes > 0) {
                    strBuilder.append(String.format(formats[1], minutes));
                }
            } else if (millis < yearMillis) {
                long days = millis / dayMillis;
                long hours = (millis % dayMillis) / hourMillis;
                // Only the two largest units are shown. 90,000 s is 1 day plus 1 hour, giving
                // formats[3](1) followed by formats[2](1); leftover minutes are dropped.
                strBuilder.append(String.format(formats[3], days));
                if (hours > 0) {
                    strBuilder.append(String.format(formats[2], hours));
                }
            } else {
                long years = millis / yearMillis;
                long days = (millis % yearMillis) / dayMillis;
                strBuilder.append(String.format(formats[4], years));
                if (days > 0) {
                    strBuilder.append(String.format(formats[3], days));
                }
            }
        }
            return strBuilder.toString();
    }

    /**
     *
     * @param time 时间戳,单位:s
     * @param timeFormatStr 目标时间格式, 例如yyyy-MM-dd
     */
    public final String formatTime(long time, String timeFormatStr) {
        String ret = "";
        try {
            SimpleDateFormat formatter = new SimpleDateFormat(timeFormatStr, Locale.US);
            // Input is in seconds and is scaled to millis. An invalid pattern throws
            // IllegalArgumentException, which is caught and leaves "".
            ret = formatter.format(new Date(time * 1000));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }
}
