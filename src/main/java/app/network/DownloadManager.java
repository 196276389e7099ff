package app.network;

/**
 * The download task as the viewers and downloaders hold it.
 */
public class DownloadManager extends TaskObserver {

    public void submit(DownloadRequest request) {
        enqueue(request);
    }

    public void pause() {
        stop();
    }
}
