/*
 * Runs a named task; when set in NetProbe's hooks, it is used instead of starting a new thread per
 * task.
 */
package net.alletec;

import androidx.annotation.NonNull;

public interface TaskRunner {
    void execute(@NonNull Runnable runnable, @NonNull String taskName);
}
