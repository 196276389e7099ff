/*
 * Describes a lite video to download. url and size map to JSON through Gson, while the transient
 * local options are skipped by Gson.
 */
package app.gaming.download;

import com.google.gson.annotations.SerializedName;

public final class VideoData{
  @SerializedName("url")
  public final String url;
  @SerializedName("size")
  public final long size;
  public transient boolean saveToGallery;
  public transient boolean showTip;
  public transient DownloadCallback listener;
  public transient boolean needResume;
  public transient boolean isPaused;

  /**
   * Defaults to saving to the gallery with no tip, and no url or size.
   */
  public VideoData() {
    this(null, 0, true, false);
  }

  public VideoData(String url, long size, boolean saveToGallery, boolean showTip) {
    this.url = url;
    this.size = size;
    this.saveToGallery = saveToGallery;
    this.showTip = showTip;
  }

  public final boolean isValid() {
    // Needs a non-empty url and a size above zero; a size of 0 is invalid.
    return !(url == null || url.length() == 0) && size > 0;
  }

  @Override
  public String toString() {
    return "VideoData(url=" + url + ", size=" + size + ", saveGallery=" + saveToGallery + ", isTip=" + showTip + ')';
  }
}
