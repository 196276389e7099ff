package app.util;

import app.xlog.NcgLog;

/** String building for URLs and log lines: builders, appends, formats and tagged log lines. */
public final class UrlBuilder {
    private UrlBuilder() {
    }

    public static StringBuilder newBuilder() {
        return new StringBuilder();
    }

    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }

    public static StringBuilder create() {
        return new StringBuilder();
    }

    public static StringBuilder getBaseUrl() {
        return new StringBuilder();
    }

    public static StringBuilder start(String start) {
        return new StringBuilder(start);
    }

    public static StringBuilder startBuilder(String start) {
        return new StringBuilder(start);
    }

    /** Appends format filled with args to builder and returns the whole string. */
    public static String appendFormat(String format, Object[] args, StringBuilder builder) {
        return builder.append(String.format(format, args)).toString();
    }

    public static String formatInto(String format, Object[] args, StringBuilder builder) {
        return appendFormat(format, args, builder);
    }

    /** Appends first and second to builder and returns the whole string. */
    public static String build(StringBuilder builder, String first, String second) {
        return builder.append(first).append(second).toString();
    }

    public static String buildUrl(StringBuilder builder, String first, String second) {
        return build(builder, first, second);
    }

    public static String join(StringBuilder builder, String first, String second) {
        return build(builder, first, second);
    }

    public static String joinUrl(StringBuilder builder, String first, String second) {
        return build(builder, first, second);
    }

    public static String joinWith(StringBuilder builder, String first, String second) {
        return build(builder, first, second);
    }

    public static String join(String first, String second) {
        return first + second;
    }

    public static String concat(Object... parts) {
        StringBuilder builder = new StringBuilder();
        for (Object part : parts) {
            builder.append(part);
        }
        return builder.toString();
    }

    /** Logs the parts but the last as one info line; the last part is the tag. */
    public static void logConcat(Object... partsAndTag) {
        NcgLog.infoTagged(String.valueOf(partsAndTag[partsAndTag.length - 1]), concat(java.util.Arrays.copyOf(partsAndTag, partsAndTag.length - 1)));
    }

    public static void logWithTag(Object... partsAndTag) {
        logConcat(partsAndTag);
    }

    /** Logs the parts but the last as one error line; the last part is the tag. */
    public static void logError(Object... partsAndTag) {
        NcgLog.errorTagged(String.valueOf(partsAndTag[partsAndTag.length - 1]), concat(java.util.Arrays.copyOf(partsAndTag, partsAndTag.length - 1)));
    }
}
