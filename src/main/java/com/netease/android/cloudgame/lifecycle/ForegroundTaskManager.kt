/*
 * Runs a task at once while the app is in the foreground. Otherwise it holds the task by tag, and
 * when the lifecycle bus reports APP_FOREGROUND it posts every held task to the main handler.
 */
package com.netease.android.cloudgame.lifecycle

import event.bus.EventBusImpl
import event.bus.EventBuses
import event.bus.Subscribe
import app.lifecycle.ActivityLifecycleTracker
import app.xlog.NcgLog
import com.netease.android.cloudgame.application.CGApp

/**
 * 延迟到前台任务管理器
 */
object ForegroundTaskManager {

    @JvmField
    val pendingTasks = LinkedHashMap<Any, Runnable>()

    @JvmStatic
    fun runOrAddTask(runnable: Runnable, tag: Any) {
        if (ActivityLifecycleTracker.foreground) {
            runnable.run()
        } else {
            CGApp.runOnUiThreadBlock {
                // Checked again because the app may have come to the foreground before this block
                // ran.
                if (ActivityLifecycleTracker.foreground) {
                    CGApp.getMainHandler().post(runnable)
                } else {
                    pendingTasks[tag] = runnable
                }
            }
        }
    }

    @Subscribe("app_lifecycle")
    fun on(event: LifecycleEvent) {
        when (event.type) {
            LifecycleEvent.EventType.APP_FOREGROUND -> {
                NcgLog.infoTagged("ForegroundTaskManager", "on foreground, task count:${pendingTasks.size}")
                pendingTasks.values.forEach {
                    CGApp.getMainHandler().post(it)
                }
                pendingTasks.clear()
            }
            else -> {
                // ignored
            }
        }
    }

    init {
        (EventBuses.lifecycle as EventBusImpl).register(this)
    }
}
