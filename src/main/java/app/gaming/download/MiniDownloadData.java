/*
 * Immutable description of one mini-game download: package id, URL and expected md5, with value
 * equality over all three fields.
 */
package app.gaming.download;

import kotlin.jvm.internal.Intrinsics;

public final class MiniDownloadData {

  public final String appId;

  public final String downloadUrl;

  public final String md5;

  public MiniDownloadData(String appid, String downloadUrl, String md5) {
    this.appId = appid;
    this.downloadUrl = downloadUrl;
    this.md5 = md5;
  }

  /**
   * md5 is not required. A null appId throws from length(), and so does a null URL once appId is
   * non-empty.
   */
  public final boolean isValid() {
    return appId.length() > 0 && downloadUrl.length() > 0;
  }

  public boolean equals(Object o) {
    if (this != o) {
      if (o instanceof app.gaming.download.MiniDownloadData) {
        app.gaming.download.MiniDownloadData other = (app.gaming.download.MiniDownloadData) o;
        if (Intrinsics.areEqual(this.appId, other.appId) && Intrinsics.areEqual(this.downloadUrl, other.downloadUrl)
            && Intrinsics.areEqual(this.md5, other.md5)) {
          return true;
        }
      }

      return false;
    } else {
      return true;
    }
  }

  /**
   * Combines the three hashes with multiplier 31, counting null as 0, which stays consistent with
   * equals. For example, all-null fields give (0*31+0)*31+0 = 0.
   */
  public int hashCode() {
    String value = this.appId;
    int appIdHash = (value != null ? value.hashCode() : 0) * 31;
    value = this.downloadUrl;
    int urlHash = (appIdHash + (value != null ? value.hashCode() : 0)) * 31;
    value = this.md5;
    return urlHash + (value != null ? value.hashCode() : 0);
  }

  public String toString() {
    StringBuilder builder = new StringBuilder("MiniDownloadData(");
    String msg = "appid=" + this.appId + ", downloadUrl=" + this.downloadUrl + ", md5=" + this.md5;
    builder = builder.append(msg);
    builder.append(")");
    String s = builder.toString();
    return s;
  }
}
