package app.service.api;

/** The push channel as the UI process sees it. */
public interface PlaybackService {
    void init();

    void start();

    void stop();

    void addSink(EventListener sink);

    void removeSink(EventListener sink);

    boolean isPlaying();

    void setMuted(boolean muted);

    boolean isMuted();

    void send(String message);
}
