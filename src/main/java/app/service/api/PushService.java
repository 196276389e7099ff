package app.service.api;

/** Starts and stops the push channel. */
public interface PushService extends PlaybackService {
}
