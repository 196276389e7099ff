/*
 * Holds the process-wide Application and a main-thread Handler, and offers helpers that run work
 * on the UI thread. Both fields must be set before the getters are used, because the getters
 * unwrap them with !! and throw while they are null. The run helpers run the work at once when
 * called on the main thread; from any other thread they post it through mainHandler. getAppInfo
 * fills in a default AppInfo on the application object the first time it is read.
 */
package com.netease.android.cloudgame.application

import android.app.Application
import android.content.res.Resources
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.MessageQueue

import com.netease.android.cloudgame.ZennoRioApplication

import f.a.a.a.appinfo.AppInfo
import f.a.a.a.appinfo.BaseApplication

object CGApp {
  
  @JvmField
  val launchTime = System.currentTimeMillis()
  
  @JvmField
  @Volatile
  var application: Application? = null
  @JvmField
  var mainHandler: Handler? = null
  
  @JvmStatic
  fun getAppInfo(): AppInfo {
    // Throws if application is unset or is not a ZennoRioApplication.
    val app = (application as BaseApplication) as ZennoRioApplication
    // Only the first call stores the default; later calls return that same stored instance.
    if (app.appInfo == null) {
      app.appInfo = AppInfo("1.0.0", 1, "com.example.minigame", "release", false, false, "a6b919c1f", "20220922")
    }
    return app.appInfo!!
  }
  
  @JvmStatic
  fun getApplication(): Application {
    return application!!
  }
  
  @JvmStatic
  fun getMainHandler(): Handler {
    return mainHandler!!
  }
  
  @JvmStatic
  fun getResources(): Resources {
    return application!!.resources
  }
  
  @JvmStatic
  fun runOnUiThreadBlock(block: () -> Unit) {
    if (Thread.currentThread() == Looper.getMainLooper().thread) {
      block()
    } else {
      // Posted work runs later, so the caller can return before block has run.
      getMainHandler().post { block() }
    }
  }
  
  @JvmStatic
  fun runOnUiThread(runnable: Runnable) {
    if (Thread.currentThread() == Looper.getMainLooper().thread) {
      runnable.run()
    } else {
      getMainHandler().post { runnable.run() }
    }
  }
  
  @JvmStatic
  fun runOnUiThreadWhenIdle(runnable: Runnable) {
    // From M onward, the main looper's queue can be reached directly; before that, the idle
    // handler is added on the main thread through myQueue.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      Looper.getMainLooper().queue.addIdleHandler(RunnableIdleHandler(runnable))
    } else {
      runOnUiThreadBlock {
        Looper.myQueue().addIdleHandler(RunnableIdleHandler(runnable))
      }
    }
  }
  
  class RunnableIdleHandler(private val runnable: Runnable) : MessageQueue.IdleHandler {
    
    override fun queueIdle(): Boolean {
      runnable.run()
      // Returning false removes the handler after one call, so the runnable runs once, at the main
      // queue's next idle moment.
      return false
    }
  }
}
