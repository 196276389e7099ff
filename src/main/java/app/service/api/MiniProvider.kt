package app.service.api

import androidx.lifecycle.MutableLiveData
import com.netease.android.zennorio.plugin.export.data.UserInfoResponse

/** The account plugin as the mini screens see it: the signed-in user's info, as live data. */
interface MiniProvider {
    fun getAccountState(): AccountState

    class AccountState {
        @JvmField
        val userInfo = MutableLiveData<UserInfoResponse?>()
    }
}
