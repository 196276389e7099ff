/*
 * Permission checks by name, and a request that returns a DialogHandle and reports through two
 * callbacks.
 */
package app.service.api;

import android.app.Activity;

/** Runtime permissions ("permission"). */
public interface SecurityService {
    boolean isBlocked(String permission);

    void release();

    void clearCache(String permission);

    boolean isAllowed(String permission);

    DialogHandle requestAuth(String permission, ResultCallback cb, ItemCallback listener, Activity activity);
}
