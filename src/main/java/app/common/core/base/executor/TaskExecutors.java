package app.common.core.base.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shared background executor; SimpleHttp falls back to it when the AsyncTask pool is full.
 */
public final class TaskExecutors {
    public static final TaskExecutors instance = new TaskExecutors();

    private final ExecutorService pool = Executors.newCachedThreadPool();

    // done, when given, runs on the same worker after the task.
    public void execute(Runnable task, Runnable done) {
        pool.execute(() -> {
            task.run();
            if (done != null) {
                done.run();
            }
        });
    }
}
