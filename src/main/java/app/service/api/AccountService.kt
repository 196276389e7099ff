package app.service.api

import com.netease.android.zennorio.db.AccountKey
import com.netease.android.zennorio.network.SimpleHttp

/** The signed-in account ("account"): its uid, listeners, user info and sign-out. */
interface AccountService {
    fun logout()

    fun getCurrentUid(): String?

    /** Hands the signed-in account's uid to callback. */
    fun queryUid(callback: ResultCallback<String?>)

    fun isLoggedIn(): Boolean

    fun isGuest(): Boolean

    /** The signed-in account's stored value of key: a flag, a number or a text. */
    fun checkAccount(key: AccountKey, defaultValue: Boolean): Boolean

    fun getAccountStatus(key: AccountKey, defaultValue: Int): Int

    fun getStoredToken(key: AccountKey): String?

    /** Asks the back end for a verify code sent to phone. */
    fun fetchToken(phone: String, errorCallback: SimpleHttp.ErrorCallback?, successCallback: SimpleHttp.SuccessCallback<String>)

    fun registerListener(listener: ServiceListener, b: Boolean = false)

    fun unregisterListener(listener: ServiceListener)

    fun fetchUserInfo(successCallback: SimpleHttp.SuccessCallback<*>? = null, errorCallback: SimpleHttp.ErrorCallback? = null)

    fun clearSession()

    fun flush()
}
