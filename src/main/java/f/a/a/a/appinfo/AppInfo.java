/*
 * Holds the app's build and version details as an immutable value. equals, hashCode and toString
 * each cover all eight fields, so two instances with the same values compare equal and hash alike.
 */
package f.a.a.a.appinfo;

import kotlin.jvm.internal.Intrinsics;

public final class AppInfo {
    public final String versionName;
    public final int versionCode;
    public final String applicationId;
    public final String buildType;
    public final boolean isDev;
    public final boolean isDebug;
    public final String clientVersion;
    public final String buildTime;

    public AppInfo(String versionName, int versionCode, String applicationId, String buildType, boolean isDev, boolean isDebug, String clientVersion, String buildTime) {
        this.versionName = versionName;
        this.versionCode = versionCode;
        this.applicationId = applicationId;
        this.buildType = buildType;
        this.isDev = isDev;
        this.isDebug = isDebug;
        this.clientVersion = clientVersion;
        this.buildTime = buildTime;
    }

    @Override
    public boolean equals(Object other) {
        // The same reference is equal at once, without comparing fields.
        if (this == other) {
            return true;
        }
        else if (other instanceof AppInfo) {
            AppInfo obj = (AppInfo) other;
            // Intrinsics.areEqual treats two null strings as equal, so missing values on both
            // sides still match.
            return Intrinsics.areEqual(versionName, obj.versionName)
                    && versionCode == obj.versionCode
                    && Intrinsics.areEqual(applicationId, obj.applicationId)
                    && Intrinsics.areEqual(buildType, obj.buildType)
                    && isDev == obj.isDev
                    && isDebug == obj.isDebug
                    && Intrinsics.areEqual(clientVersion, obj.clientVersion)
                    && Intrinsics.areEqual(buildTime, obj.buildTime);
        }
        else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Uses the multiply-by-31 chain with null strings counting as 0. For example, versionName
        // null and versionCode 5 gives 0 * 31 + 5 = 5 after the next step.
        int hash = versionName != null ? versionName.hashCode() : 0;
        hash = hash * 31 + versionCode;
        hash = hash * 31 + (applicationId != null ? applicationId.hashCode() : 0);
        hash = hash * 31 + (buildType != null ? buildType.hashCode() : 0);
        // Booleans count as 1 for true and 0 for false.
        hash = hash * 31 + (isDev ? 1 : 0);
        hash = hash * 31 + (isDebug ? 1 : 0);
        hash = hash * 31 + (clientVersion != null ? clientVersion.hashCode() : 0);
        hash = hash * 31 + (buildTime != null ? buildTime.hashCode() : 0);
        return hash;
    }

    @Override
    public String toString() {
        // Null strings print as "null" here.
        return "AppInfo(versionName=" + versionName +
                ", versionCode=" + versionCode +
                ", applicationId=" + applicationId +
                ", buildType=" + buildType +
                ", isDev=" + isDev +
                ", isDebug=" + isDebug +
                ", clientVersion=" + clientVersion +
                ", buildTime=" + buildTime +
                ")";
    }
}
