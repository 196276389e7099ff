package app.service.api;

/** Told when a permission request has its outcome. */
public interface ItemCallback {
    void onLoaded(DialogHandle request);
}
