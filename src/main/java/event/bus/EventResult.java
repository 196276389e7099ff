/*
 * One entry of post's result list; it keeps only the posted event.
 */
package event.bus;

public final class EventResult<T> {
    public final T event;

    public EventResult(T event, Object subscriber, String key, Object result) {
        this.event = event;
    }
}
