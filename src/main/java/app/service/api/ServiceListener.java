package app.service.api;

/** Account changes; each listener overrides the calls it needs. */
public interface ServiceListener {
    default void onLoginSuccess() {
    }

    default void onLogout() {
    }

    default void onLogin(String uid) {
    }

    default void accountLogin(String userId) {
    }

    default void accountLogout() {
    }

    default void onUserChanged(String userId) {
    }

    default void onUserIdChanged(String userId) {
    }
}
