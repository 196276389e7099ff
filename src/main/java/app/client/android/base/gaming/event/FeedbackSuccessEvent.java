package app.client.android.base.gaming.event;

/**
 * Posted on the global bus once the server has taken a feedback read mark.
 */
public final class FeedbackSuccessEvent {
}
