package app.service.api;

/** Receives bus events: the event object and its tag. */
public interface EventListener {
    void onEvent(Object data, String tag);
}
