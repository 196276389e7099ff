// Stand-in for the wallet SDK's flow event (com.netease.epay.sdk.base.event), not served here: the outcome a page hands to its controller; "000000" is success.
package com.netease.epay.sdk.base.event;

import androidx.fragment.app.FragmentActivity;

import com.netease.epay.sdk.base.network.NewBaseResponse;

public class BaseEvent {
    public String code;
    public String msg;
    public boolean isSuccess;
    public FragmentActivity activity;
    public Object obj;

    public BaseEvent(String code, String msg, FragmentActivity activity) {
        this.code = code;
        this.msg = msg;
        this.activity = activity;
        this.isSuccess = "000000".equals(code);
    }

    public BaseEvent(String code, String msg) {
        this(code, msg, null);
    }

    public BaseEvent(String code, FragmentActivity activity) {
        this(code, null, activity);
    }

    public BaseEvent(NewBaseResponse response, FragmentActivity activity) {
        this(response.retcode, response.retdesc, activity);
    }
}
