package app.gaming.download;

import android.content.Context;

/**
 * Saves what the cloud game hands over: lite videos, and pictures given by url or name.
 */
public interface ResultHolder<T> {
    void downloadLiteVideo(Context context, VideoData videoData);

    void downloadPic(Context context, T urlOrName, String gameCode);

    void saveScreenshot(T imgData, String gameCode);
}
