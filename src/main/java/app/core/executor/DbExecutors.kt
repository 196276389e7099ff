package app.core.executor

import app.xlog.NcgLog
import com.netease.android.cloudgame.application.CGApp
import java.util.concurrent.Callable
import java.util.concurrent.Executor
import java.util.concurrent.Executors

/** Runs database and other disk work in order on one background thread. */
object DbExecutors {
    private val executor = Executors.newSingleThreadExecutor { Thread(it, "db_executor") }

    /** Room's transaction executor: transactions run in order on a thread of their own. */
    @JvmField
    val transactionExecutor: Executor = Executors.newSingleThreadExecutor { Thread(it, "db_transaction") }

    /** Runs task; done, when given, runs after it on the same thread. */
    @JvmStatic
    fun execute(task: Runnable, done: Runnable?) {
        executor.execute {
            task.run()
            done?.run()
        }
    }

    /** Told the result of a task on the main thread; null when the task threw. */
    interface Callback {
        fun onResult(result: Any?)
    }

    /** Runs task in order with the others; callback gets its result on the main thread. */
    @JvmStatic
    fun <T> execute(task: Callable<T>, callback: Callback?) {
        executor.execute {
            val result = try {
                task.call()
            } catch (e: Exception) {
                NcgLog.errorWithStack("DbExecutors", e)
                null
            }
            if (callback != null) {
                CGApp.runOnUiThread(Runnable { callback.onResult(result) })
            }
        }
    }

    @JvmStatic
    fun execute(name: String, task: Runnable, done: Runnable?) {
        NcgLog.infoTagged("DbExecutors", "execute $name")
        execute(task, done)
    }
}
