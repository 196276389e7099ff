package app.network;

import java.io.File;

/**
 * One file download: the url, the target file, the byte to resume from and the bandwidth cap in
 * bytes per second (0 or less: no cap). paused and cancelled stop the transfer.
 */
public class DownloadRequest {

    public final String url;
    public final File file;
    public long startPoint;
    public final long maxBandwidth;
    public volatile boolean paused;
    public volatile boolean cancelled;

    public DownloadRequest(String url, String path) {
        this(url, path, 0L);
    }

    public DownloadRequest(String url, String path, long maxBandwidth) {
        this(url, new File(path), 0L, maxBandwidth);
    }

    public DownloadRequest(String url, String dir, String fileName, long startPoint, long maxBandwidth) {
        this(url, new File(dir, fileName), startPoint, maxBandwidth);
    }

    private DownloadRequest(String url, File file, long startPoint, long maxBandwidth) {
        this.url = url;
        this.file = file;
        this.startPoint = startPoint;
        this.maxBandwidth = maxBandwidth;
    }
}
