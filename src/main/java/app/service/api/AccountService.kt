package app.service.api

import com.netease.android.zennorio.network.SimpleHttp

/** The signed-in account ("account"): its uid, listeners, user info and sign-out. */
interface AccountService {
    fun logout()

    fun getCurrentUid(): String?

    fun isLoggedIn(): Boolean

    fun registerListener(listener: ServiceListener, b: Boolean = false)

    fun unregisterListener(listener: ServiceListener)

    fun fetchUserInfo(successCallback: SimpleHttp.SuccessCallback<*>? = null, errorCallback: SimpleHttp.ErrorCallback? = null)

    fun clearSession()

    fun flush()
}
