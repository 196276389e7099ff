/*
 * Casts the response to UserInfoResponse whatever T is, fails the not-null check on a null
 * response, and passes the user info to the RechargeDialog's bindUserInfo.
 */
package app.zennorio.pay.confirm;

import com.netease.android.zennorio.network.SimpleHttp;
import com.netease.android.zennorio.plugin.export.data.UserInfoResponse;
import com.netease.android.cloudgame.plugin.pay.dialog.RechargeDialog;

import kotlin.jvm.internal.Intrinsics;

public final class UserInfoCallback<T> implements SimpleHttp.SuccessCallback<T> {
    public final RechargeDialog dialog;

    public UserInfoCallback(RechargeDialog rechargeDialog) {
        this.dialog = rechargeDialog;
    }

    @Override
    public void onSuccess(Object o) {
        UserInfoResponse userInfoResponse = (UserInfoResponse) o;
        Intrinsics.checkNotNullParameter(userInfoResponse, "userInfo");
        this.dialog.bindUserInfo(userInfoResponse);
    }
}
