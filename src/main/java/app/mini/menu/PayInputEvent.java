package app.mini.menu;

/**
 * Bus events of the in-game pay input and of a quality change the server confirmed.
 */
public final class PayInputEvent {

    public static final class PayRequestEvent {
        public final String request;

        public PayRequestEvent(String request) {
            this.request = request;
        }
    }

    public static final class QualityEvent {
        public final String quality;

        public QualityEvent(String quality) {
            this.quality = quality;
        }
    }
}
