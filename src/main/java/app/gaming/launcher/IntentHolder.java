/*
 * Wraps an Intent with a mutable cancelled flag that starts as false.
 */
package app.gaming.launcher;

import android.content.Intent;

public class IntentHolder {
    public final Intent intent;
    public boolean cancelled = false;

    public IntentHolder(Intent intent) {
        this.intent = intent;
    }
}
