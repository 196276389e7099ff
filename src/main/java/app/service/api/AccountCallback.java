package app.service.api;

import android.app.Activity;

/** The sign-in SDK's side of the message bridge for one business type. */
public interface AccountCallback {
    void onSuccess2(String data);

    void showDialog(Activity activity, MessageCallback callback);

    void runWhenReady(boolean resume, Runnable task);

    void onError(String data);

    void onCancel();

    void reset();
}
