package app.gaming.launch.control;

/**
 * Told when an upload shown by UploadHandler has run past its 30 s limit.
 */
public interface TimeoutController {
    void onTimeout();
}
