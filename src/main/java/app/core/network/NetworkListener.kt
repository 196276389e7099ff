package app.core.network

/** Told when the device's network comes, goes or changes. */
interface NetworkListener {
    fun onNetworkConnected()

    fun onNetworkDisconnected()

    fun onNetworkChanged()

    fun onNetworkUnavailable()
}
