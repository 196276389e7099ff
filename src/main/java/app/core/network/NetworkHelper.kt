/*
 * Answers connectivity questions on demand through getNetworkInfo, isWifi and isMobile, which read
 * the active network. It also turns system events from networkCallback and connectivityReceiver
 * into calls on every listener added with addListener. Events pass through dispatch, so listeners
 * always run on the main thread. Nothing in this object removes a listener.
 */
package app.core.network

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkInfo
import com.netease.android.cloudgame.application.CGApp
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Tracks the device's network. AppCore registers networkCallback and connectivityReceiver; each
 * change is passed to the listeners on the main thread.
 */
object NetworkHelper {
    private val listeners = CopyOnWriteArrayList<NetworkListener>()

    @JvmStatic
    fun addListener(listener: NetworkListener) {
        // addIfAbsent makes adding the same listener twice a no-op, so each listener hears an
        // event once.
        listeners.addIfAbsent(listener)
    }

    @JvmStatic
    @Suppress("DEPRECATION")
    fun getNetworkInfo(): NetworkInfo? {
        val manager = CGApp.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return manager.activeNetworkInfo
    }

    @JvmStatic
    @Suppress("DEPRECATION")
    fun isWifi(): Boolean = getNetworkInfo()?.let { it.isConnected && it.type == ConnectivityManager.TYPE_WIFI } ?: false

    @JvmStatic
    @Suppress("DEPRECATION")
    fun isMobile(): Boolean = getNetworkInfo()?.let { it.isConnected && it.type == ConnectivityManager.TYPE_MOBILE } ?: false

    private fun dispatch(action: (NetworkListener) -> Unit) {
        // The list is copy-on-write, so a listener added during delivery waits for the next event,
        // and the iteration cannot fail with a concurrent modification.
        CGApp.runOnUiThread(Runnable { listeners.forEach(action) })
    }

    @JvmField
    val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) = dispatch { it.onNetworkConnected() }

        override fun onLost(network: Network) = dispatch { it.onNetworkDisconnected() }

        override fun onUnavailable() = dispatch { it.onNetworkUnavailable() }
    }

    @JvmField
    val connectivityReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) = dispatch { it.onNetworkChanged() }
    }
}
