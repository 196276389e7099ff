// Stand-in for the wallet SDK's short password step (com.netease.epay.sdk.together), not served here: goes on with the
// flow whether set_short_pay_pwd.htm succeeded or not, telling the user when it failed.
package com.netease.epay.sdk.together;

import androidx.fragment.app.FragmentActivity;

import com.netease.epay.sdk.base.network.AbsNetCallback;
import com.netease.epay.sdk.base.network.NewBaseResponse;
import com.netease.epay.sdk.base.util.ToastUtil;

public abstract class SetPwdNetCallBack extends AbsNetCallback<Object> {
    protected final FragmentActivity activity;

    public SetPwdNetCallBack(FragmentActivity activity) {
        this.activity = activity;
    }

    protected abstract void goNextStep(boolean bundleOrCardList);

    @Override
    public void success(FragmentActivity act, Object result) {
        goNextStep(false);
    }

    @Override
    public void onUnhandledFail(FragmentActivity act, NewBaseResponse response) {
        ToastUtil.show(activity, response.retdesc);
        goNextStep(false);
    }
}
