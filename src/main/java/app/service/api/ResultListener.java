package app.service.api;

/** The outcome of a package check: whether it passed, and a code when it did not. */
public interface ResultListener {
    void onResult(boolean result, int code);
}
