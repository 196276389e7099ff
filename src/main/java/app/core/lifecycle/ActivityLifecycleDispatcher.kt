package app.core.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Hands each activity's lifecycle steps (from the privacy agreement on) to the callbacks registered
 * here; a callback that is also a FragmentLifecycleCallbacks hears the fragments of each
 * FragmentActivity created meanwhile. The sign-in SDK's listener is not one: its host,
 * HomeActivity, hands its own steps to the login page it keeps (presenter).
 */
object ActivityLifecycleDispatcher : Application.ActivityLifecycleCallbacks {
    private val callbacks = CopyOnWriteArrayList<Application.ActivityLifecycleCallbacks>()

    fun register(callback: Application.ActivityLifecycleCallbacks) {
        callbacks.addIfAbsent(callback)
    }

    fun unregister(callback: Application.ActivityLifecycleCallbacks) {
        callbacks.remove(callback)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        for (callback in callbacks) {
            if (callback is FragmentManager.FragmentLifecycleCallbacks && activity is FragmentActivity) {
                activity.supportFragmentManager.registerFragmentLifecycleCallbacks(callback, true)
            }
            callback.onActivityCreated(activity, savedInstanceState)
        }
    }

    override fun onActivityStarted(activity: Activity) {
        callbacks.forEach { it.onActivityStarted(activity) }
    }

    override fun onActivityResumed(activity: Activity) {
        callbacks.forEach { it.onActivityResumed(activity) }
    }

    override fun onActivityPaused(activity: Activity) {
        callbacks.forEach { it.onActivityPaused(activity) }
    }

    override fun onActivityStopped(activity: Activity) {
        callbacks.forEach { it.onActivityStopped(activity) }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        callbacks.forEach { it.onActivitySaveInstanceState(activity, outState) }
    }

    override fun onActivityDestroyed(activity: Activity) {
        callbacks.forEach { it.onActivityDestroyed(activity) }
    }
}
