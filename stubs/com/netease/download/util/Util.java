// Stand-in for the CDN download SDK's domain helpers. A CDN domain's first label is a channel
// name with an optional index, e.g. "gdl2.cdn.example": channel "gdl", index "2".
package com.netease.download.util;

public final class Util {
    private Util() {
    }

    public static String getDomainFirstPart(String domain) {
        if (domain == null) {
            return "";
        }
        int dot = domain.indexOf('.');
        return dot < 0 ? domain : domain.substring(0, dot);
    }

    public static String parseChannel(String domain) {
        return getDomainFirstPart(domain).replaceAll("\\d+$", "");
    }

    /** The index digits of the first label, or "-1" when it has none. */
    public static String getCdnIndex(String domain) {
        String first = getDomainFirstPart(domain);
        String channel = first.replaceAll("\\d+$", "");
        return channel.length() == first.length() ? "-1" : first.substring(channel.length());
    }
}
