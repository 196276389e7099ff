package app.core.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle
import app.zennorio.client.SdkListeners

/** Hands every activity's lifecycle steps on to the sign-in SDK's listener. */
object ActivityLifecycleDispatcher : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityStarted(activity: Activity) {
        SdkListeners.lifecycleListener.onStart()
    }

    override fun onActivityResumed(activity: Activity) {
        SdkListeners.lifecycleListener.onResume()
    }

    override fun onActivityPaused(activity: Activity) {
        SdkListeners.lifecycleListener.onPause()
    }

    override fun onActivityStopped(activity: Activity) {
        SdkListeners.lifecycleListener.onStop()
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        SdkListeners.lifecycleListener.onSaveInstanceState(outState)
    }

    override fun onActivityDestroyed(activity: Activity) {
        SdkListeners.lifecycleListener.onDestroy()
    }
}
