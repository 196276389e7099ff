/*
 * Contract for a push connection: connect, stop, ping, send text, and deliver incoming messages to
 * registered listeners.
 */
package app.push2;

public interface PushClient {
    void connect(String url, String userId, String filePath, String token, int platform);

    void ping();

    void send(String message);

    void stop();

    void addListener(PushListener listener);

    void removeListener(PushListener listener);

    boolean isRunning();

    interface PushListener {
        void onMessage(String message);
    }
}
