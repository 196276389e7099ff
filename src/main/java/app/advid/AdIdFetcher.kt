/*
 * Fetches the advertising id on a background run, first through reflection on the Play services
 * client library and, if that yields no usable id, by binding the identifier service and issuing
 * raw binder transactions. The result, null when nothing usable came back, is written to shared
 * preferences and handed to every callback that getAdId queued before the run finished. Later
 * getAdId calls read the cached value straight away. The companion state is shared by all
 * instances, so construct an instance, then call run once on a worker thread; the binder hand-off
 * blocks.
 */
package app.advid

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.SharedPreferences
import android.os.IBinder
import android.os.Parcel
import java.lang.ref.WeakReference
import java.net.URLEncoder
import java.util.ArrayList
import java.util.concurrent.LinkedBlockingQueue

class AdIdFetcher(context: Context) : Runnable {

    /**
     * Shared by all instances. fetched turns true once any run completes, and from then on getAdId
     * answers from the cache. prefs is assigned only in init, so getAdId reads null from the cache
     * if no instance was ever constructed.
     */
    companion object {
        private val lock = Any()
        private val callbacks = ArrayList<AdCallback>()
        private var fetched = false
        private var prefs: SharedPreferences? = null

        /**
         * Hands the id to callback: at once with the cached id once a run has finished, otherwise
         * when the next run finishes.
         */
        @JvmStatic
        fun getAdId(callback: AdCallback) {
            val cached = synchronized(lock) {
                if (!fetched) {
                    callbacks.add(callback)
                    // This non-local return leaves getAdId with the callback queued; the next run
                    // that reaches the dispatch step invokes it.
                    return
                }
                prefs?.getString("cached_gaid", null)
            }
            callback.onAdId(cached)
        }
    }

    /**
     * Held weakly: if the context is collected before run starts, run returns at once without
     * setting fetched or dispatching, so queued callbacks stay pending.
     */
    private val contextRef: WeakReference<Context>
       = WeakReference(context)

    init {
        prefs = context.getSharedPreferences("cg_advertising_id", Context.MODE_PRIVATE)
    }

    override fun run() {
        val context = contextRef.get() ?: return
        var advId: String? = null
        var limitTrack = false
        try {
            // Any failure here, including the class being absent, is caught. advId then stays null
            // and control falls through to the service path.
            Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient")
                .let { klass: Class<*> ->
                    klass.getDeclaredMethod(
                        "getAdvertisingIdInfo",
                        Context::class.java
                    )
                        .invoke(null, context)
                }.let { info: Any? ->
                    try {
                        advId = Class
                            .forName("com.google.android.gms.ads.identifier.AdvertisingIdClient\$Info")
                            .getDeclaredMethod("getId")
                            .invoke(info) as String
                        advId = URLEncoder.encode(advId, "UTF-8")
                        val limited = Class
                            .forName("com.google.android.gms.ads.identifier.AdvertisingIdClient\$Info")
                            .getDeclaredMethod("isLimitAdTrackingEnabled")
                            .invoke(info) as Boolean
                        // A limited id becomes an empty string, which the blank check below treats
                        // as no id, so the service path is tried next.
                        if (limited) {
                            advId = ""
                        }
                    } catch (err: Throwable) {
                        err.printStackTrace()
                    }
                }
        } catch (err: Throwable) {
            err.printStackTrace()
        }

        // if the client library gave no usable id, ask the service directly
        if (advId.isNullOrBlank()) {
            advId = null
            val binder = ServiceBinder()
            val intent = Intent("com.google.android.gms.ads.identifier.service.START")
            intent.setPackage("com.google.android.gms")
            // If binding fails, advId stays null; unbindService is reached only after a successful
            // bind.
            if (context.bindService(intent, binder, Context.BIND_AUTO_CREATE)) {
                try {
                    try {
                        // Blocks until onServiceConnected supplies the binder. Android delivers
                        // that callback on the main thread, so run must not execute there.
                        val serviceBinder = binder.takeBinder()
                        val parcelSend = Parcel.obtain()
                        val parcelRecv = Parcel.obtain()
                        try {
                            try {
                                parcelSend.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService")
                                serviceBinder.transact(
                                    1, // MTD_GET_ADID
                                    parcelSend, parcelRecv, 0
                                )
                                // Rethrows any exception the service wrote into the reply before
                                // the id string is read.
                                parcelRecv.readException()
                                advId = parcelRecv.readString()
                                // limit ad tracking
                                try {
                                    parcelSend.writeInt(0)
                                    serviceBinder.transact(
                                        2, // MTD_GET_LIMITAD
                                        parcelSend, parcelRecv, 0
                                    )
                                    parcelRecv.readException()
                                    parcelRecv.readInt().let { limitTrack = (it != 0) }
                                } catch (error: Throwable) {
                                    error.printStackTrace()
                                }
                            } catch (error: Throwable) {
                                error.printStackTrace()
                            }
                        } finally {
                            parcelRecv.recycle()
                            parcelSend.recycle()
                        }
                        // An empty id and limited tracking both end as null, so this path never
                        // hands out an id while tracking is limited.
                        if (advId.isNullOrEmpty() || limitTrack) {
                            advId = null
                        }
                    } catch (error: Exception) {
                        error.printStackTrace()
                    }
                } catch (error: Throwable) {
                }
                context.unbindService(binder)
            }
        }
        // commit writes synchronously; putting null removes the key, so later getAdId calls read
        // null.
        prefs?.edit()?.let {
            it.putString("cached_gaid", advId)
            it.commit()
        }
        // Setting fetched and snapshotting the list in one locked block means each callback is
        // either in the snapshot or finds fetched true and is served from the cache. The callbacks
        // then run outside the lock.
        synchronized(lock) {
            fetched = true
            callbacks.toList().apply {
                callbacks.clear()
            }
        }.forEach { it.onAdId(advId) }
    }

    /**
     * Passes the binder from the connection callback to the fetching thread through a one-slot
     * queue. takeBinder works once per instance; a second call fails check with
     * IllegalStateException.
     */
    class ServiceBinder : ServiceConnection {

        private val binders = LinkedBlockingQueue<IBinder>(1)
        private var bound = false

        override fun onServiceDisconnected(name: ComponentName) {
        }

        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            try {
                // put blocks while an earlier binder is still waiting in the full one-slot queue.
                binders.put(service)
            } catch (error: Throwable) {
                error.printStackTrace()
            }
        }

        fun takeBinder(): IBinder {
            check(!bound)
            bound = true
            return binders.take()
        }

    }

}
